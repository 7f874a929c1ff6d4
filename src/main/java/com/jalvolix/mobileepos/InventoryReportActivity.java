/*
 * Shows the stock list to admin users. It has a one-row header list titled from string resources
 * and a list of rows with item code, name and quantity from DatabaseHandler. onCreate checks the
 * stored account type, builds the header, then fills the list with all items. The refresh action
 * reloads that same full list. displayItems can instead show only the items for one code when its
 * first argument is true. Other menu entries open the sales, users and deleted-items screens, and
 * the inventory entry restarts this activity.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListInventoryReport;
import com.jalvolix.mobileepos.rows.RowItemReceiveItems;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventoryReportActivity extends Activity {
	
	ListView header;
	ListView disp;
	CustomListInventoryReport adapter;
	List<RowItemReceiveItems> rowItems;
	final DatabaseHandler db = new DatabaseHandler(this);
	int index = 0;	
	
	ArrayList<HashMap<String, String>> hlist_title;
	HashMap<String, String> map1;
    ListAdapter adapter_title;
    private SearchView mSearchView;
    private TextView mStatusView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Moves action items to a bottom bar when the screen is narrow.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_report);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		disp = (ListView)findViewById(R.id.inventoryReportItems);
		
		// acc_type comes from the default shared preferences. A missing value reads as empty and
		// is refused like any type other than "Admin".
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String userName = settings.getString("user_name", "");
		String acc_type = settings.getString("acc_type", "");
		if(!acc_type.equals("Admin")){
			 Context context = getApplicationContext();
		     CharSequence text = "Inventory report module access denied";
		     int duration = Toast.LENGTH_LONG;

		     Toast toast = Toast.makeText(context, text, duration);
		     toast.show();
		     finish();
		}
		
		
		DisplayHeader();
		
		displayItems(false,"","");
		
	}
	
	/**
	 * Builds a one-row list whose three cells take the code, description and quantity titles from
	 * string resources, stored under the keys used below.
	 */
	void DisplayHeader(){
		
		header = (ListView)findViewById(R.id.inventoryReportHeader);
		
		
		 hlist_title = new ArrayList<HashMap<String, String>>();
		    
		    map1 = new HashMap<String, String>();
		    
		    map1.put("code", getString(R.string.code_header_title));
		    map1.put("name", getString(R.string.desc_header_title));
		    map1.put("qty", getString(R.string.qty_header_title));
		  
		    hlist_title.add(map1);
		   
		    
		    try{


		    // The key array and the view-id array pair up by position: code, name and qty fill the
		    // code, description and quantity header views.
		    adapter_title = new SimpleAdapter(
		                this, hlist_title, R.layout.rowheader_inventory_report, new String[] {
		                		"code", "name", "qty" },
		                new int[] { R.id.codeHeaderInventoryReport, R.id.descriptionHeaderInventoryReport, R.id.quantityHeaderInventoryReport});

		    header.setAdapter(adapter_title);
		    
		    }
		    catch(Exception ex){
		    	
		    }
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {

	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_reports, menu);
	    

	    final MenuItem itemRefresh = menu.findItem(R.id.action_reports_refresh);
	    
	    // the refresh item uses a custom action view, so forward its clicks
	    itemRefresh.getActionView().setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {	        	  
	            onOptionsItemSelected(itemRefresh);
	          }
	        });


	    return true;
	  }
	
	/**
	 * When params is true, shows rows only for code fValue. Otherwise shows every item.
	 */
	public void displayItems(boolean params, String filter, String fValue){
		
		// Used only in the filtered branch, where quantity 1234 shows as "1,234.00". The full list
		// uses String.valueOf and shows "1234".
		DecimalFormat df = new DecimalFormat("#,###.00");
		
		if(params == true){
			List<ItemQuantity> items = db.getItemByCode(fValue);
			// A null name on the first result leaves the list as it was.
			String check = items.get(0)._name;
			if(check != null){
				
				
				// The loop bound comes from a separate count query for the same code, so it must
				// not exceed items.size().
				int count = db.getItemCountQuantity(fValue);
				rowItems = new ArrayList<RowItemReceiveItems>();
				for (int q =0; q < count; q++){
					
					
						String code = items.get(q)._code;
						String name = items.get(q)._name;
						String quantity = df.format(items.get(q)._quantity);
						
						RowItemReceiveItems pItem = new RowItemReceiveItems(code, name, quantity);
				        rowItems.add(pItem);
					
					
				}
				
				
				adapter = new CustomListInventoryReport(this,
		                R.layout.row_inventory_report, rowItems);
		        disp.setAdapter(adapter);
				
			}
			
		}
		else{
			List<ItemQuantity> items = db.getAllItemsQuantity();
	        
	        // With no items the previous adapter stays in place, so a refresh on an empty table
	        // keeps the rows shown earlier.
	        if(items.size() > 0){		
		
			// The row count again comes from its own query and must not exceed items.size().
			int count = db.getAllItemCountQuantity();
			
			rowItems = new ArrayList<RowItemReceiveItems>();
			
			for (int y =0; y < count; y++){
				
				String code = items.get(y)._code;
				String name = items.get(y)._name;
				String quantity = String.valueOf(items.get(y)._quantity);
				
				RowItemReceiveItems item = new RowItemReceiveItems(code, name, quantity);
		        rowItems.add(item);
			}
			
	        adapter = new CustomListInventoryReport(this,
	                R.layout.row_inventory_report, rowItems);
	        disp.setAdapter(adapter);
	        }
		}		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // Handle item selection
	  int id = item.getItemId();
	  
	  // Refresh always reloads the full list, never the filtered one.
	  if(id == R.id.action_reports_refresh){
		  displayItems(false,"","");
	  }
	  else if(id == R.id.action_reports_daysales){
		  Intent k = new Intent(this, SalesReportActivity.class);		
		  startActivity(k);
	  }
	   else if(id == R.id.action_reports_monthlysales){
		   Intent n = new Intent(this, MonthlySalesReportActivity.class);		
		   startActivity(n);
	  }
	  else if(id == R.id.action_reports_yearlysales){
		  Intent m = new Intent(this, YearlySalesReportActivity.class);		
		  startActivity(m);
	  }
	  else if(id == R.id.action_reports_inventory){
		  // Opens a new copy of this report and finishes the current one, which also reruns the
		  // admin check in onCreate.
		  Intent n = new Intent(this, InventoryReportActivity.class);		
		  startActivity(n);
		  finish();
		  
	  }
	  else if(id == R.id.action_reports_users){
		  Intent n = new Intent(this, UsersReportActivity.class);		
		  startActivity(n);
	  }
	  else if(id == R.id.receive_deleted_items){
		  Intent j = new Intent(this, DeletedItemsActivity.class);		
		  startActivity(j);
	  }
	  else{
		  return super.onOptionsItemSelected(item);
	  }
   // Every handled item returns true. Unknown ids go to the superclass.
   return true;
  }

}
