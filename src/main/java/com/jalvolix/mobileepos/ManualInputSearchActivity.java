/*
 * Dialog-style screen for typing a code by hand, returning it to the caller as the "code" extra
 * with result code 10. The title and button text come from the "title_text" and "button_text"
 * extras, with defaults used unless both are non-empty. isCode records whether the button
 * confirmed a non-empty entry; back press and touches outside the window clear it first.
 * KillActivity is the single exit, and it returns "+rg" in place of the code whenever no code was
 * confirmed.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ManualInputSearchActivity extends Activity {

	TextView bcode;
	boolean isCode = false;
	
	TextView title;
	String titleText;
	
	Button btn;
	String buttonText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//get data from previous activity
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title_text")) && !TextUtils.isEmpty(getIntent().getStringExtra("button_text"))) {
			this.titleText = getIntent().getStringExtra("title_text");
			this.buttonText = getIntent().getStringExtra("button_text");
		}else{
			this.titleText = "Enter Code";
			this.buttonText = "Search";
		}

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manual_input_search);
		bcode = (TextView) findViewById (R.id.search_manual_code);
		title = (TextView) findViewById(R.id.search_manual_title);
		btn = (Button) findViewById(R.id.btnSearch);
		
		this.title.setText(this.titleText);
		this.btn.setText(this.buttonText);
	}

	public void getCode(View v) {
		String gCode = bcode.getText().toString();
		// Empty input leaves the screen open, with no result set.
		if (!gCode.equals("") && !gCode.equals(null)){
			this.isCode = true;
			KillActivity();
		}	
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);

		// A touch outside the window's hit rectangle counts as cancel and closes the screen.
		if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
			// You have clicked the grey area
			this.isCode = false;
			KillActivity();
		}

		return super.dispatchTouchEvent(ev);
	}
	
	
	
	@Override
	public void onBackPressed() {
		this.isCode = false;
		KillActivity();
	}
	
	void KillActivity(){
		// Return the entered code, or "+rg" when no code was confirmed
				String gCode = bcode.getText().toString();
				String retCode = null;

				// Empty text or an unconfirmed exit both yield "+rg".
				if (gCode.equals("") || gCode.equals(null) || !this.isCode) {
					retCode = "+rg";
				}else{
					retCode = gCode;
				}
				
				Intent p = new Intent();
				p.putExtra("code", retCode);
				// Result code 10 is used for both confirm and cancel; the caller tells them apart
				// by the "+rg" value.
				this.setResult(10, p);
				finish();
	}

}
