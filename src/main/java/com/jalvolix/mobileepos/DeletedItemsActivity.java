/*
 * Lists deleted inventory items with their code, name and formatted price, under a one-row header
 * built from string resources. onCreate fixes portrait orientation, fills the header and then
 * loads the rows. The refresh action reloads them from DatabaseHandler.getAllDeletedItems. The
 * same menu links to the sales, inventory and users report screens, which are started on top of
 * this one.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvolix.mobileepos.adapters.CustomListDeletedItems;
import com.jalvolix.mobileepos.rows.RowDeletedItems;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeletedItemsActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);
	int index = 0;
	ListView disp;
	
	CustomListDeletedItems adapter;
	
	ListAdapter adapter_title;
	
	ArrayList<HashMap<String, String>> hlist_title;
	
	HashMap<String, String> map1;
	
	ListView header;
	
	List<RowDeletedItems> rowItems;
	
	private SearchView mSearchView;
    private TextView mStatusView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//Split the action bar when the screen is narrow.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
				
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_deleted_items);
		
		// The theme has to supply an action bar here, since getActionBar is used directly to turn
		// on the up arrow.
		android.app.ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	
    	//Setting orientation as static
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		 disp = (ListView)findViewById(R.id.receiveItemsItems);
		 
		 //Fill the header row of the list.
		 DisplayHeader();
		 
		 displayItems();
	}
	
	public void displayItems()
	{
		// Detaching the old adapter first means an empty result leaves the list blank after a
		// refresh instead of keeping the previous rows, since no new adapter is set when r is 0.
		disp.setAdapter(null);
		
		// Prices get thousands grouping and two decimals, e.g. 1234.5 becomes "1,234.50". No
		// integer digit is required, so 0.5 becomes ".50".
		DecimalFormat formatter = new DecimalFormat("#,###.00");
		
		int r;
		
		final List<ItemQuantity> items1 = db.getAllDeletedItems();		
		
		 r = items1.size();
		 
		 
		 if( r > 0 ) {
		      // A new list is built on each call, so repeated refreshes do not pile up rows.
		      rowItems = new ArrayList<RowDeletedItems>();
		      for (int y = 0; y < r; y++) {
		    	  
		         String code = items1.get(y)._code;
		         String name = items1.get(y)._name;
		         String price = formatter.format(items1.get(y)._price);        
		         
		         
		         RowDeletedItems item = new RowDeletedItems(code,name,price);
		         rowItems.add(item);
		       }
		 
		       // The rows reuse the receive items row layout.
		       adapter = new CustomListDeletedItems(this,R.layout.row_receive_items, rowItems);
		       disp.setAdapter(adapter);
		 }
	}
	
	void DisplayHeader()
	{
		header = (ListView)findViewById(R.id.receiveItemsHeader);			
			

			   // The header is a one-item list whose single map holds the column titles, keyed by
			   // the names the SimpleAdapter binds to view ids.
			   hlist_title = new ArrayList<HashMap<String, String>>();
	        	
	            // adding HashMap to ArrayList
	            
	            map1 = new HashMap<String,String>();
	            map1.put("code", getString(R.string.code_header_title));
	            map1.put("name", getString(R.string.desc_header_title));
	            map1.put("uprice", getString(R.string.price_header_title));
	            map1.put("eprice", getString(R.string.extprice_header_title));
	            hlist_title.add(map1);
			  
	            // Any failure building the header adapter is caught and ignored, leaving the
	            // header list empty while the items still load.
	            try {
	            adapter_title = new SimpleAdapter(
	          	this, hlist_title,
	          	R.layout.rowheader_receive_items,
	            new String[] {
	            			"code",
	            			"name",
	            			"uprice",
	            			"eprice"
	            			}, 
	             new int[] 
	             {
	            		 R.id.codeHeaderReceiveItems,
	            		 R.id.descriptionHeaderReceiveItems,
	            		 R.id.priceHeaderReceiveItems
	             });
	            
	            header.setAdapter(adapter_title);
	            }   
	            catch (Exception e){}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        final MenuItem itemRefresh = menu.findItem(R.id.action_reports_refresh);
        // The refresh item uses an action view, so its click is passed on to onOptionsItemSelected
        // by hand.
        itemRefresh.getActionView().setOnClickListener(new View.OnClickListener()
        { @Override
        public void onClick(View v)
        {
        onOptionsItemSelected( itemRefresh );
        }
      });
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Refresh the deleted items list
        if (id == R.id.action_reports_refresh) {
        	displayItems();
            return true;
        }
        else if (id == R.id.action_reports_daysales)
        {
        	// Report screens are started on top without finishing this one, so back returns here.
        	Intent k = new Intent(this,SalesReportActivity.class);
        	startActivity(k);
        	return true;
        }
        else if(id == R.id.action_reports_monthlysales)
        {
        	Intent n = new Intent(this,MonthlySalesReportActivity.class);
        	startActivity(n);
        	return true;
        }
        else if(id == R.id.action_reports_yearlysales)
        {
        	Intent m = new Intent(this,YearlySalesReportActivity.class);
        	startActivity(m);
        	return true;
        }
        else if(id == R.id.action_reports_inventory)
        {
        	Intent n = new Intent(this,InventoryReportActivity.class);
        	startActivity(n);
        	return true;
        }
        else if(id == R.id.action_reports_users)
        {
        	Intent n = new Intent(this,UsersReportActivity.class);
        	startActivity(n);
        	return true;
        }
        else if(id == R.id.receive_deleted_items)
        {
        	// Picking this same screen starts a new copy and finishes the current one, which loads
        	// the list afresh.
        	Intent j = new Intent(this,DeletedItemsActivity.class);
     		startActivity(j);
     		finish();
     		return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
