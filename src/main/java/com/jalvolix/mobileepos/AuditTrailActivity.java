package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListAuditTrail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Admin-only screen that lists the audit trail from the database. A fixed one-row header list sits
 * above it, and the menu offers refresh and clear actions.
 */
public class AuditTrailActivity extends Activity {

	ListView disp;
	
	CustomListAuditTrail adapter;
	
	/**
	 * Built in a field initializer, so there is one handler per activity instance, created before
	 * onCreate runs.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);
	
	List<ItemAudit> rowItems;
	
	ListView header;
	
	ListAdapter adapter_title;
	
	ArrayList<HashMap<String, String>> hlist_title;
	
	HashMap<String, String> map1;
	
	 int index = 0;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
        
		//Split the action bar when the screen is narrow.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        setContentView(R.layout.activity_audit_trail);
		//Calling this method to set the audit trail view layout
		
		//Referencing the list view wid the name disp
		disp = (ListView)findViewById(R.id.audit);
		
		//Getting the current user from shared preferences from the log in activity code.
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 // Both keys are written at log in. With the empty default, a missing account type counts
		 // as non-admin.
		 String user = settings.getString("user_name", "");
		 String type = settings.getString("acc_type", "");
		 
		 
		 //Check if the current account is an admin or not. Kill this activity if the user is not an admin.
		 if(type.equals("Admin")){}
		 else
		 {
			 Context invContext = getApplicationContext();
			 int duration = Toast.LENGTH_LONG;
				String msg = "Audit Trail access denied";
				Toast toast = Toast.makeText(invContext, msg, duration);
				toast.show();
				// finish() does not return from onCreate, so the header and details below are
				// still loaded before the activity closes.
				finish();
		 }
		 
		 //Call the displayHeader() method
		 displayHeader();
		 
		 //Display the audit trail
		 displayDetails();
		 
	}
	
	 public boolean onCreateOptionsMenu(Menu menu) {
	        //Inflate the audit trail menu and route the action view clicks to onOptionsItemSelected.
	        getMenuInflater().inflate(R.menu.menu_audit_trail, menu);
	        // These items use action views, and clicks on an action view do not reach
	        // onOptionsItemSelected on their own, so each click is forwarded by hand. Both items
	        // need an action view in the menu resource, or getActionView() returns null.
	        final MenuItem auditRefresh = menu.findItem(R.id.action_audit_refresh);
	        auditRefresh.getActionView().setOnClickListener(new View.OnClickListener()
	        { @Override
	        public void onClick(View v)
	        {
	        onOptionsItemSelected( auditRefresh );
	        }
	        });
	        
	        
	        final MenuItem auditClear = menu.findItem(R.id.action_audit_clear);
	        auditClear.getActionView().setOnClickListener(new View.OnClickListener()
	        { @Override
	        public void onClick(View v)
	        {
	        onOptionsItemSelected( auditClear );
	        }
	        });	        
	        return true;
	        }
	 
	/**
	 * Rebuilds the list from the audit rows in the database. Each row is copied into a new
	 * ItemAudit with its date, event and user. When the trail is empty, the adapter from an
	 * earlier call stays in place.
	 */
	void displayDetails()
	{
		
		 final List<ItemAudit> items = db.getAuditTrail();
		 int r;
		 
		 r = items.size();
		 
		 if( r > 0 ) {
		      rowItems = new ArrayList<ItemAudit>();
		      for (int y = 0; y < r; y++) {
		    	  
		         int date = items.get(y)._date;
		         String event = items.get(y)._event;
		         String user = items.get(y)._user;
		         ItemAudit item = new ItemAudit(date,event,user);
		         rowItems.add(item);
		       }

		       adapter = new CustomListAuditTrail(this,R.layout.row_audit_trail, rowItems);
		       disp.setAdapter(adapter);
		      }
		 
	}
	
	/**
	 * The header is a separate one-row ListView filled from string resources. The keys and view
	 * ids are paired by position, so both arrays must keep the same order. Any exception while
	 * building the adapter is swallowed, and the header then stays empty.
	 */
	public void displayHeader()
	{
		header = (ListView)findViewById(R.id.auditHeader);
		
		  hlist_title = new ArrayList<HashMap<String, String>>();
      	
          
		  
          map1 = new HashMap<String,String>();
          map1.put("date", getString(R.string.audit_header_date));
          map1.put("event", getString(R.string.audit_header_event));
          map1.put("user", getString(R.string.audit_header_user));
          hlist_title.add(map1);
		  
          try {
          adapter_title = new SimpleAdapter(
        	this, hlist_title,
        	R.layout.header_audit_trail,
          new String[] {
          			"date",
          			"event",
          			"user"
          			}, 
           new int[] 
           {
          		 R.id.audit_header_date,
          		 R.id.audit_header_event,
          		 R.id.audit_header_user,
           });
          
          header.setAdapter(adapter_title);
          }   
          catch (Exception e){}
	}
	
	   /**
	    * Clearing must run before the ClearLog entry is added. In the other order, the clear would
	    * also delete the record of who cleared the log.
	    */
	   public boolean onOptionsItemSelected(MenuItem item) {
       
        int id = item.getItemId();

        //Refresh the audit trail
        if (id == R.id.action_audit_refresh) {
            displayDetails();
            return true;
        }
        
        //Clear the entire audit trail
        else
        if (id == R.id.action_audit_clear)
        {
        	//Instantiate the rwdate class
    		rwdate ddt = new rwdate();
    		
    		//getting the current user
    		String user;
    		// The acting user is read when the item is clicked, not taken from onCreate.
    		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    		user = settings.getString("user_name", "");
    		
        	//Clear the audit trail
        	db.clearAudit();
        	
        	//Add the new start of audit trail
        	db.addAuditTrail(ddt.getDate(), "ClearLog", user);
        	displayDetails();
        	return true;
        }
       
        return super.onOptionsItemSelected(item);
    }

}
