/*
 * Dialog-style screen that edits the quantity of one item, prefilled from the name, code, quantity
 * and target extras of its intent. With target "inventory", setQuantity writes the new quantity to
 * the database and adds an audit entry. With target "checkout", it only hands the entered quantity
 * and code back to the caller. KillActivity always sets result code 500, carrying either those
 * values or the "+rg" marker in both extras.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AddQuantityActivity extends Activity {
	final DatabaseHandler db = new DatabaseHandler(this);
	String desc; //description
	String code; //barcode
	String qty; //quantity
	String tgt; //target
	TextView vName;
	TextView vCode;
	TextView vQuantity;
	TextView vPrice;
	/**
	 * Becomes true only in the checkout branch, so that KillActivity returns the entered values
	 * instead of the marker.
	 */
	boolean isSet = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_set_quantity);

		// All four extras are read without checks, so the launching intent must supply them.
		desc = getIntent().getExtras().getString("name");
		code = getIntent().getExtras().getString("code");
		qty = getIntent().getExtras().getString("quantity");
		tgt = getIntent().getExtras().getString("target");
		
		vName = (TextView) findViewById(R.id.add_quantity_description);
		vCode = (TextView) findViewById(R.id.add_quantity_code);
		vQuantity = (TextView) findViewById(R.id.add_quantity_quantity);
		
		vName.setText(desc);
		vCode.setText(code);
		vQuantity.setText(qty);
		
	}	

	public void setQuantity(View view) {
		if (tgt.equals("inventory")) {
			// The quantity field must hold an integer, else the screen stays open with an error.
			int quantity;
			try {
				quantity = Integer.parseInt(vQuantity.getText().toString());
			} catch (NumberFormatException e) {
				vQuantity.setError("Invalid quantity");
				vQuantity.requestFocus();
				return;
			}
			// The stored quantity is the parsed int, while the audit entry below logs the raw
			// text. So "007" is saved as 7 but logged as "007".
			db.setItemQuantity(new ItemQuantity(vCode.getText().toString(), vName.getText().toString(), quantity));
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			String user = preferences.getString("user_name", "");
			
			rwdate ddt = new rwdate();
			db.addAuditTrail(ddt.getDate(), "SetQuantity" + " - " + vCode.getText().toString() + " - " + vQuantity.getText().toString(), user);
			
		} else if (tgt.equals("checkout")) {
			isSet = true;
			KillActivity();
		}
		
		// Reached for every target, including ones that match neither branch; those close without
		// setting a result here.
		finish();
	}
   
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

	    Rect dialogBounds = new Rect();
	    getWindow().getDecorView().getHitRect(dialogBounds);

	    if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
	    	KillActivity();
	    }

	    return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public void onBackPressed() {
		KillActivity();
		finish();
	}


	  // Sets the result only; "+rg" marks that no quantity was set
	  void  KillActivity() {
		  
		  if (isSet) {
			  Intent msg = new Intent();
		      msg.putExtra("quantity", vQuantity.getText().toString());
		      msg.putExtra("item", vCode.getText().toString());
		      setResult(500,msg);			  
		  } else {
			  Intent msg = new Intent();
		      msg.putExtra("quantity", "+rg");
		      msg.putExtra("item", "+rg");
		      setResult(500,msg);
		  }
	  }
}
