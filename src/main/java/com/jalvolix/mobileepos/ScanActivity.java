package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Scans a bar code through a barcode scanner app and returns it as the extra "code". With no
 * scanner app, or a cancelled scan, "code" is "+rg", which the callers read as no result.
 */
public class ScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent scan = new Intent("com.google.zxing.client.android.SCAN");
		if (scan.resolveActivity(getPackageManager()) == null) {
			returnCode("+rg");
		} else {
			startActivityForResult(scan, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			returnCode(data.getStringExtra("SCAN_RESULT"));
		} else {
			returnCode("+rg");
		}
	}

	private void returnCode(String code) {
		Intent result = new Intent();
		result.putExtra("code", code);
		setResult(RESULT_OK, result);
		finish();
	}
}
