/*
 * Lets the user change the price of one item passed in by name, code and price extras, then saves
 * the new price and writes an audit entry before closing. The code and description are shown in
 * text views, and setPrice reads them back from those views to build the ItemQuantity sent to
 * DatabaseHandler.setItemPrice.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class SetPriceActivity extends Activity {
	
	TextView vName;
	TextView vCode;
	TextView vPrice;
	TextView vQuantity;
	String code;
	String desc;
	String prc;
	String qty;
	
	// Database Handler Class
    final DatabaseHandler db = new DatabaseHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		setContentView(R.layout.activity_set_price);
		
		desc = getIntent().getExtras().getString("name");
		code = getIntent().getExtras().getString("code");
		prc = getIntent().getExtras().getString("price");
		
		vName = (TextView)findViewById(R.id.price_description);
		vCode = (TextView)findViewById(R.id.price_code);
		vPrice = (TextView)findViewById(R.id.price_price);
		
		vName.setText(desc);
		vCode.setText(code);
		vPrice.setText(prc);
	}
	
	public void setPrice(View view) {
		
		double price;
		try {
			// Text that does not parse as a double marks the field with an error and returns, so
			// the screen stays open and the database is not touched.
			price = Double.parseDouble(vPrice.getText().toString());
		} catch (NumberFormatException e) {
			vPrice.setError("Invalid price");
			vPrice.requestFocus();
			return;
		}
		
		// Update DB here
		
		db.setItemPrice(new ItemQuantity(vCode.getText().toString(), vName.getText().toString(), 0, price));
		
		// The audit entry names the user stored under "user_name" in default preferences, or an
		// empty string if none is stored.
		String user = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("user_name", "");
		
		rwdate ddt = new rwdate();
		
		db.addAuditTrail(ddt.getDate(), "SetPrice - " + code + " - " + vPrice.getText().toString(), user);
        
	    finish();

	}
	
}
