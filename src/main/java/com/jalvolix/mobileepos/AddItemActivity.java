/*
 * Dialog-style form that adds a new inventory item with a code, name, quantity and price. The code
 * can be typed, or filled by launching ScanActivity with request code 1, whose reply arrives in
 * onActivityResult. addItem validates the fields and refuses codes already in the database.
 * Otherwise it stores the item and writes an audit-trail entry tagged with the stored user name.
 * Back presses and touches outside the window end the screen through KillActivity, which sets
 * result code 1.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

public class AddItemActivity extends Activity {
	final DatabaseHandler db = new DatabaseHandler(this);
	TextView sCode;
	/**
	 * Set by addItem when any field fails validation, and reset at the start of each call.
	 */
	Boolean error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setFinishOnTouchOutside(true);
		setContentView(R.layout.activity_add_item);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	    sCode = (TextView)findViewById(R.id.add_bar);
	    error = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	    
	    super.onActivityResult(requestCode, resultCode, data);
	        // check if the request code is same as what is passed here it is 1
	    if (requestCode == 1)
	    {
	         String message=data.getStringExtra("code");
	            
	         // The scanner returns "+rg" as a marker instead of a code, and in that case the field
	         // keeps its current text.
	         if (!message.equals("+rg")) {         
	        	 sCode.setText(message);
	         }
	         	        	 
	    }
	}
	
	
	/**
	 * All four fields must be non-empty, and the price more than a lone point. Every failing field gets an error, and the last one
	 * checked (price) ends with focus.
	 */
	public void addItem(View view) {
		
		error = false;
		TextView vCode = (TextView) findViewById(R.id.add_bar);
		TextView vName = (TextView) findViewById(R.id.add_description);
		TextView vQuantity = (TextView) findViewById(R.id.add_quantity);
		TextView vPrice = (TextView) findViewById(R.id.add_price);
		
		String code = vCode.getText().toString();
		String name = vName.getText().toString();
		String qty = vQuantity.getText().toString();
		String prc = vPrice.getText().toString();
		
		if (code.equals(null) || (code.equals(""))) { 
			vCode.setError("Invalid code");
			vCode.requestFocus();
			error = true;
		}
		
		if (name.equals(null) || name.equals("")) { 
			vName.setError("Invalid name");
			vName.requestFocus();
			error = true;
		}
		
		if (qty.equals(null) || qty.equals("")) { 
			vQuantity.setError("Invalid quantity");
			vQuantity.requestFocus();
			error = true;
		}
		
		if (prc.equals(null) || prc.equals("") || prc.equals(".")) { 
			vPrice.setError("Invalid price");
			vPrice.requestFocus();
			error = true;
		}
		
		if (!error) {
			// Parsing happens only after the emptiness checks pass, so an empty string never
			// reaches these calls.
			int quantity = Integer.parseInt(qty);
			
			Double price = Double.parseDouble(prc);
			
			int val = db.getItemCountQuantity(code);
			
			// A count above zero means the code is already stored. The screen still closes below
			// after the toast.
			if (val > 0) {
				
				Context context = getApplicationContext();
				CharSequence text = "Item " +  code  + " already exist";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				
				
			} else {
				db.addItemQuantity(new ItemQuantity(code, name, quantity, price));
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				String user = preferences.getString("user_name", "");
				
				rwdate ddt = new rwdate();
				// The audit text joins the values with " - ". For example, code 123, quantity 5
				// and price 2.5 give "INV - AddItem - 123 - 5 - 2.5".
				db.addAuditTrail(ddt.getDate(), "INV - AddItem - " + code + " - " + quantity + " - " + price, user);
			}
			
			finish();
			
		}

	}	
	
	
	void  KillActivity() {
		  Intent msg = new Intent();
	      msg.putExtra("code", "retCode");
	      setResult(1,msg);
	      finish();		
	}
	
	@Override
  	public void onBackPressed() {
		KillActivity();
  	}	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

	    Rect dialogBounds = new Rect();
	    getWindow().getDecorView().getHitRect(dialogBounds);

	    // A touch whose point lies outside the window's hit rectangle ends the screen, and the
	    // event is still passed on to normal dispatch.
	    if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
	    	KillActivity();
	    }

	    return super.dispatchTouchEvent(ev);
	}	
	
	public void addScanCode(View view) {
		
		Intent i=new Intent(this,ScanActivity.class);
		// ScanActivity receives abort=no, and the scanned code comes back in the "code" extra
		// under request code 1.
		i.putExtra("abort","no");
		startActivityForResult(i,1);
	
	}	

}
