package com.jalvolix.mobileepos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListReceiveItems;
import com.jalvolix.mobileepos.rows.RowItemReceiveItems;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Admin-only stock screen. Lists every item; its menu adds, imports and shows deleted items, and
 * tapping an item sets its quantity or price or deletes it.
 */
public class ReceiveItemsActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);
	
	ListView disp;
	
	ListView header;
	
	CustomListReceiveItems adapter;
	
	ListAdapter adapter_title;
	
	ArrayList<HashMap<String, String>> hlist_title;
	
	HashMap<String, String> map1;
	
	List<ItemQuantity> items;
	
	List<RowItemReceiveItems> rowItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//Split the action bar when the screen is narrow.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_receive_items);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String type = settings.getString("acc_type", "");
		if (!type.equals("Admin")) {
			Context invContext = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			CharSequence msg = "Inventory module access denied";
			Toast toast = Toast.makeText(invContext, msg, duration);
			toast.show();
			finish();
		}
		
		disp = (ListView)findViewById(R.id.receiveItemsItems);
		
		disp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemOptions(items.get(position));
			}
		});
		
		DisplayHeader();
	}
	
	/**
	 * The list is rebuilt each time the screen comes into view, so it shows what the screens
	 * opened from here changed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		displayItems();
	}
	
	public void displayItems()
	{
		// Clears the adapter first, so an empty stock shows an empty list rather than stale rows.
		disp.setAdapter(null);
		
		DecimalFormat formatter = new DecimalFormat("#,###.00");
		
		items = db.getAllItemsQuantity();
		
		int r = items.size();
		
		if (r > 0) {
			rowItems = new ArrayList<RowItemReceiveItems>();
			for (int y = 0; y < r; y++) {
				String code = items.get(y)._code;
				String name = items.get(y)._name;
				String quantity = String.valueOf(items.get(y)._quantity);
				String price = formatter.format(items.get(y)._price);
				
				rowItems.add(new RowItemReceiveItems(code, name, quantity, price));
			}
			
			adapter = new CustomListReceiveItems(this, R.layout.row_receive_items, rowItems);
			disp.setAdapter(adapter);
		}
	}
	
	void DisplayHeader()
	{
		header = (ListView)findViewById(R.id.receiveItemsHeader);
		
		hlist_title = new ArrayList<HashMap<String, String>>();
		
		map1 = new HashMap<String,String>();
		map1.put("code", getString(R.string.code_header_title));
		map1.put("name", getString(R.string.desc_header_title));
		map1.put("qty", getString(R.string.qty_header_title));
		map1.put("uprice", getString(R.string.price_header_title));
		hlist_title.add(map1);
		
		try {
			adapter_title = new SimpleAdapter(
				this, hlist_title,
				R.layout.rowheader_receive_items,
				new String[] {"code", "name", "qty", "uprice"},
				new int[] {
					R.id.codeHeaderReceiveItems,
					R.id.descriptionHeaderReceiveItems,
					R.id.quantityHeaderReceiveItems,
					R.id.priceHeaderReceiveItems
				});
			
			header.setAdapter(adapter_title);
		}
		catch (Exception e){}
	}
	
	/**
	 * Offers set quantity, set price and delete for the tapped item.
	 */
	void itemOptions(final ItemQuantity item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(item._code + " - " + item._name);
		builder.setItems(R.array.receive_item_options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent i = new Intent(ReceiveItemsActivity.this, AddQuantityActivity.class);
					i.putExtra("name", item._name);
					i.putExtra("code", item._code);
					i.putExtra("quantity", String.valueOf(item._quantity));
					i.putExtra("target", "inventory");
					startActivity(i);
				} else if (which == 1) {
					Intent i = new Intent(ReceiveItemsActivity.this, SetPriceActivity.class);
					i.putExtra("name", item._name);
					i.putExtra("code", item._code);
					i.putExtra("price", String.valueOf(item._price));
					startActivity(i);
				} else {
					confirmDelete(item);
				}
			}
		});
		builder.create().show();
	}
	
	void confirmDelete(final ItemQuantity item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.receive_delete_title);
		builder.setMessage(getString(R.string.receive_delete_msg, item._code));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				String user = preferences.getString("user_name", "");
				
				rwdate ddt = new rwdate();
				db.DeletedItemAdd(new DeletedItem(item._code, item._name, item._price, user, ddt.getDate()));
				db.deleteQuantityItem(item);
				db.addAuditTrail(ddt.getDate(), "INV - DeleteItem - " + item._code, user);
				
				displayItems();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	/**
	 * Asks whether items already stored are replaced by the import: "confirm" replaces them,
	 * "keep" leaves them as they are.
	 */
	void confirmImport()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.receive_import_title);
		builder.setMessage(R.string.receive_import_msg);
		builder.setPositiveButton(R.string.receive_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				startImport("confirm");
			}
		});
		builder.setNegativeButton(R.string.receive_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				startImport("keep");
			}
		});
		builder.create().show();
	}
	
	void startImport(String status)
	{
		Intent i = new Intent(this, ImportLoadingActivity.class);
		i.putExtra("status", status);
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_receive_items, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.receive_add_item) {
			Intent i = new Intent(this, AddItemActivity.class);
			startActivityForResult(i, 1);
			return true;
		}
		else if (id == R.id.receive_import) {
			confirmImport();
			return true;
		}
		else if (id == R.id.receive_deleted_items) {
			Intent j = new Intent(this, DeletedItemsActivity.class);
			startActivity(j);
			return true;
		}
		else if (id == R.id.receive_refresh) {
			displayItems();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
