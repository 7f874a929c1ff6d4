package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvolix.mobileepos.adapters.CustomListReceiveItems;

/**
 * Prompts for a transaction id and returns it under "transaction" with result code 100; "+rg"
 * means nothing was chosen.
 */
public class SearchSavedActivity extends Activity {
	
	DatabaseHandler db = new DatabaseHandler(this);
	
	TextView tcode;
	ListView disp;
	CustomListReceiveItems adapter;
	
	boolean isTransaction = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_saved);
		
		tcode = (TextView)findViewById(R.id.reverse_transaction_id);
		
	}

	public void getTransDetails(View v) {
		
		String gCode = tcode.getText().toString();
		
		// An empty id is ignored and the screen stays open.
		if(!gCode.equals("") && !gCode.equals(null)) {
			
			isTransaction = true;
			KillActivity();
			
		}
		
	}
	
	void KillActivity() {
		
		String gTrans = tcode.getText().toString();
		
		String retCode = "+rg";
		
		// Only an explicit confirm through getTransDetails returns the typed id; back and outside
		// touches clear isTransaction first.
		if(!gTrans.equals("") && !gTrans.equals(null) && isTransaction) {
			
			retCode = gTrans;
			
		} else {
			
			retCode = "+rg";
			
		}
		
		Intent p = new Intent();
		
		p.putExtra("transaction", retCode);
		
		// Result code is 100 for both outcomes, so callers must check the extra.
		setResult(100, p);
		
		finish();
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

	    Rect dialogBounds = new Rect();
	    getWindow().getDecorView().getHitRect(dialogBounds);
	    // A touch outside the window's bounds is handled like back.
	    if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
	        // touch was outside the dialog window, so dismiss it
	    	
	    	isTransaction = false;
			KillActivity();
	    }
	    
	    return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		isTransaction = false;
		KillActivity();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_saved, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
