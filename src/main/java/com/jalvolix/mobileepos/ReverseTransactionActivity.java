package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Reverses a paid sale: the stock goes back and its lines move to the reversed transactions. The
 * number comes back under "transaction" with result code 50; "+rg" means nothing was reversed.
 */
public class ReverseTransactionActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);

	TextView tTrans;
	TextView tRemarks;

	boolean isReversed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reverse_transaction);

		tTrans = (TextView) findViewById(R.id.reverse_transaction_id);
		tRemarks = (TextView) findViewById(R.id.reverse_remarks);
	}

	public void reverseTransaction(View v) {

		String gTrans = tTrans.getText().toString();

		// Only a transaction with sale rows can be reversed.
		if (gTrans.equals("") || db.getTransactionDetails(Integer.parseInt(gTrans)).size() == 0) {
			tTrans.setError("Transaction not found");
			tTrans.requestFocus();
		} else {
			String user = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("user_name", "");
			rwdate ddt = new rwdate();

			db.reverseTransaction(Integer.parseInt(gTrans), tRemarks.getText().toString(), user, ddt.getDate());
			db.addAuditTrail(ddt.getDate(), "ReverseTransaction - " + gTrans, user);

			isReversed = true;
			KillActivity();
		}

	}

	void KillActivity() {

		String retCode = "+rg";

		if (isReversed) {
			retCode = tTrans.getText().toString();
		}

		Intent p = new Intent();
		p.putExtra("transaction", retCode);
		setResult(50, p);

		finish();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);
		// A touch outside the window's bounds is handled like back.
		if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
			isReversed = false;
			KillActivity();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		isReversed = false;
		KillActivity();
	}

}
