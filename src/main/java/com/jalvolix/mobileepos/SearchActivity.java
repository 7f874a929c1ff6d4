/*
 * Looks up one stock item by code, shows its description and formatted price, and hands the code
 * back to the caller if the user chooses to sell it. A code arrives from the scan screen (request
 * 1), the manual-input screen (request 10) or an in-place dialog, and each path ends in
 * ProcessTransaction, which queries DatabaseHandler through getValues. The three text views act as
 * the shared state: KillActivity reads them to decide what to return, and every exit here (sell,
 * back, touch outside) goes through it. The string "+rg" is treated as the no-code marker both
 * when receiving and when returning results.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class SearchActivity extends Activity {
	
	DatabaseHandler db = new DatabaseHandler(this);
	
	TextView bcode;
	TextView description;
	TextView price;
	/**
	 * Set only by sellItem; back and outside touches clear it, so KillActivity returns the no-code
	 * marker even while an item is showing.
	 */
	boolean isSell = false;	
	
	Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search);
				
		bcode = (TextView)findViewById(R.id.item_bar);
		description = (TextView)findViewById(R.id.item_description);
		price = (TextView)findViewById(R.id.item_price);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean eventConsumed = false;
	 
	    switch (item.getItemId()) {
	    case R.id.action_scan:

	    	// Clears the previous item first, so a failed lookup leaves the fields empty and
	    	// sellItem cannot return a stale code.
	    	ResetViews();
	    	
	    	Intent i = new Intent(SearchActivity.this, ScanActivity.class);
			i.putExtra("abort", "no");
			// Request code 1 is one of the two that onActivityResult reads a "code" extra from.
			startActivityForResult(i, 1);

	        eventConsumed = true;
	        break;
	        
	    case R.id.action_bar_code:
	    	
	    	ResetViews();
	    	
	    	AlertDialog.Builder alertManualInput = new AlertDialog.Builder(SearchActivity.this);
			
			alertManualInput.setMessage("Item Code");
			final EditText inputCode = new EditText(SearchActivity.this);
			alertManualInput.setView(inputCode);
			alertManualInput.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				    String value = inputCode.getText().toString();
				    // The dialog runs the lookup directly in this activity; no activity result is
				    // involved.
				    ProcessTransaction(value, "code");
				    
				}
			});
			
			alertManualInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
				  }
			});
			
			alertManualInput.show();
			
	        eventConsumed = true;
	        break;
	    
	    default:
	        break;    
	    }

	    if (eventConsumed) {
	        return true;
	    } else {
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The scanner (1) and manual input screen (10) both reply with a "code" extra; "+rg" is
		// taken to mean no code, so nothing is looked up.
		if(requestCode == 1 || requestCode == 10) {
			
			String message = data.getStringExtra("code");
			
			if(!message.equals("+rg")) {
				ProcessTransaction(message, "code");
			}
			
		}
		
	}
	
	public void ResetViews() {
		bcode.setText("");
    	description.setText("");
    	price.setText("");
	}
	
	public void initScan(View v) {
		
		ResetViews();
		
		Intent i = new Intent(SearchActivity.this, ScanActivity.class);
		i.putExtra("abort", "no");
		startActivityForResult(i, 1);
		
	}
	
	public void initManual(View v) {
		
		ResetViews();
		
		Intent i = new Intent(SearchActivity.this, ManualInputSearchActivity.class);
		i.putExtra("title_text", "Manual Input - Item Details");
		i.putExtra("button_text", "Find");
		startActivityForResult(i, 10);
	}
	
	public void sellItem(View r) {
		
		String gCode = bcode.getText().toString();
		String gDescription = description.getText().toString();
		String gPrice = price.getText().toString();
		
		// All three fields must be non-empty, which happens only after a successful lookup has
		// filled them.
		if(!gCode.equals("") && !gCode.equals(null) && !gPrice.equals("") && !gPrice.equals(null) && !gDescription.equals("") && !gDescription.equals(null)) {
			
			isSell = true;
			KillActivity();
			
		}
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

	    Rect dialogBounds = new Rect();
	    getWindow().getDecorView().getHitRect(dialogBounds);
	    // Touches are compared with the window's own bounds; one landing outside leaves without
	    // selling, just as back does.
	    if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
	        // touch was outside the dialog window, so dismiss it
	    	
	    	isSell = false;
			KillActivity();
	    }
	    
	    return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		isSell = false;
		KillActivity();
	}
	
	void KillActivity() {
		
		String gCode = bcode.getText().toString();
		String gDescription = description.getText().toString();
		String gPrice = price.getText().toString();
		
		// Result code 10 is set in both branches, so the caller must inspect the extra: the item
		// code when a filled item was confirmed for sale, otherwise "+rg".
		if(!gCode.equals("") && !gCode.equals(null) && !gPrice.equals("") && !gPrice.equals(null) && !gDescription.equals("") && !gDescription.equals(null) && isSell) {
			
			Intent p = new Intent();
			
			p.putExtra("code", gCode);
			
			setResult(10, p);
			
		} else {

			Intent p = new Intent();
			
			p.putExtra("code", "+rg");
			
			setResult(10, p);
			
		}
		
		finish();
		
	}
	
	public void ProcessTransaction(String cCode, String flag) {
		
		String vls[] = getValues(cCode, flag);
		
		// getValues puts "notfound" in both slots when the database has no such item.
		if(!vls[0].equals("notfound")) {
			
				bcode.setText(cCode);
				description.setText(vls[0]);
				price.setText(vls[1]);
								
		}
		else {
        	CharSequence text = "Item " + cCode + " not found";
        	Context context = getApplicationContext();
        	int duration = Toast.LENGTH_SHORT;
        	
        	Toast toast = Toast.makeText(context, text, duration);
		    toast.show();
        }
		
	}
	
	public String[] getValues(String code, String flag) {
		
		// Slot 0 holds the item name and slot 1 its price formatted with "#,###.00", e.g. 1234.5
		// becomes "1,234.50" and 0.5 becomes ".50".
		String[] rs = new String[2];
		
		if(flag.equals("code")) {
			//Search by Item Code
			DecimalFormat format = new DecimalFormat("#,###.00");
			
			ItemQuantity searchResult = db.getSingleItem(code);
	    	if(searchResult != null) {
	    		
	    		rs[0] = searchResult._name.toString();
	    		rs[1] = format.format(searchResult._price);
	    		
	    	} else {
	    		
	    		rs[0] = "notfound";
	    		rs[1] = "notfound";
	    		
	    	}
									
		}
		
		return rs;
		
	}
	
}
