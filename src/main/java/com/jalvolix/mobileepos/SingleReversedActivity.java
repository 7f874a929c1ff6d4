/*
 * Displays one reversed sale: its item rows, amounts, who reversed it, the remarks and the
 * reversal date. A transaction id comes either from the "all" extra at start-up or from
 * ReverseTransactionActivity via request 50, and both routes call LoadTransaction, which clears
 * the screen, reads rows from DatabaseHandler.getReversedTransaction and fills a
 * CustomListViewAdapter plus the summary fields. The column header list is built once by
 * DisplayHeader from string resources. Menu items pick another id, reopen this screen blank, or
 * move to the list of all reversed transactions.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListViewAdapter;
import com.jalvolix.mobileepos.rows.RowItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SingleReversedActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);

	List<RowItem> rowItems;
	List<ItemSales> items;
	ListView listView;
	ListView header;
	ListAdapter adapter_title;
	ArrayList<HashMap<String, String>> hlist_title;
	HashMap<String, String> map1;
	HashMap<String, String> map_test;
	CustomListViewAdapter adapter;
	TextView st;
	TextView txtTotal;
	TextView txtChange;
	TextView txtPaid;
	TextView dispDate;
	TextView price;
	TextView total;
	TextView shopAssistant;
	TextView revRemarks;
	String user;
	String stRemarks;
	String type;
	int uTransId;
	/**
	 * sdf formats the date for display; sdfDB parses the rebuilt dd/MM/yyyy reversal date.
	 */
	final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
	final SimpleDateFormat sdfDB = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The split action bar is a window option, set here before the content view is created.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_reversed);
		// Must follow setContentView, since DisplayHeader looks up R.id.header in the inflated
		// layout.
		DisplayHeader();

		listView = (ListView) findViewById(R.id.transactions);
		txtTotal = (TextView) findViewById(R.id.total);
		txtChange = (TextView) findViewById(R.id.change);
		txtPaid = (TextView) findViewById(R.id.tendered);
		st = (TextView) findViewById(R.id.transactionID);
		dispDate = (TextView) findViewById(R.id.date);
		shopAssistant = (TextView) findViewById(R.id.return_entered_by);
		revRemarks = (TextView) findViewById(R.id.reversal_remarks);

		if (getIntent().getExtras() != null) {
			Object extraTrans = getIntent().getExtras().get("all");
			// The extra is read as an Object and turned into an id via toString and parseInt, so a
			// non-numeric value throws NumberFormatException.
			int convTrans = Integer.parseInt(extraTrans.toString());
			LoadTransaction(convTrans);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_return_trans_single, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean eventConsumed = false;
	 
	    int id = item.getItemId();
		if (id == R.id.action_return_trans_manual) {
	    	
	    	Intent j = new Intent(SingleReversedActivity.this, ReverseTransactionActivity.class);
			startActivityForResult(j, 50);

	        eventConsumed = true;
	        
		} else if(id == R.id.action_deleted_transaction) {
			// Starts a fresh copy with no extras, which skips LoadTransaction and shows an empty
			// screen, then finishes this one.
			Intent k = new Intent(SingleReversedActivity.this, SingleReversedActivity.class);
			startActivity(k);

	        eventConsumed = true;
	        
	        finish();

		} else if(id == R.id.action_all_deleted) {
			
			Intent m = new Intent(SingleReversedActivity.this, AllReversedActivity.class);
			startActivity(m);

	        eventConsumed = true;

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
		
		if(requestCode == 50) {
			
			String message = data.getStringExtra("transaction");
			
			// "+rg" is treated as no selection; any other value must parse as an integer id.
			if(!message.equals("+rg")) {
				LoadTransaction(Integer.parseInt(message));
	         	uTransId = Integer.parseInt(message);
			}
			
		}
		
	}

	void DisplayHeader() {
		header = (ListView) findViewById(R.id.header);

		hlist_title = new ArrayList<HashMap<String, String>>();

		map1 = new HashMap<String, String>();

		map1.put("code", getString(R.string.code_header_title));
		map1.put("desc", getString(R.string.desc_header_title));
		map1.put("qty", getString(R.string.qty_header_title));
		map1.put("uprice", getString(R.string.price_header_title));
		map1.put("eprice", getString(R.string.extprice_header_title));

		// The single map forms the one header row; from_h and to_h bind each key to a column view
		// by position.
		hlist_title.add(map1);

		// keys in hmap
		String[] from_h = { "code", "desc", "qty", "uprice", "eprice" };
		// ids views
		int[] to_h = { R.id.codeHeader, R.id.descriptionHeader, R.id.quantityHeader, R.id.unitValueHeader,
				R.id.valueHeader };

		// creating adapter
		try {
			adapter_title = new SimpleAdapter(SingleReversedActivity.this, hlist_title, R.layout.rowheader, from_h, to_h);
			header.setAdapter(adapter_title);
		} catch (Exception e) {

		}

	}

	public void LoadTransaction(int cTransaction) {

		// Every field is reset first so a not-found id does not leave the previous transaction on
		// screen.
		listView.setAdapter(null);//clean up after previous transaction loading
		txtTotal.setText("0.00");
		txtChange.setText("");
		txtPaid.setText("");

		shopAssistant.setText("");

		dispDate.setText("");
		st.setText("");
		revRemarks.setText("");

		total = (TextView) findViewById(R.id.total);
		DecimalFormat format = new DecimalFormat("#,###.00");

		List<ItemSalesDelete> rowTrans = db.getReversedTransaction(cTransaction);
		int val = rowTrans.size();
		int rTransId = 0;
		String rCode;
		String rName;
		Double rPrice = 0.0;
		Double rTotal;
		Double rTendered = 0.0;
		Double rChange = 0.0;
		String rReversedBy = null;
		String rRemarks = null;
		String rReverseDate = null;

		rowItems = new ArrayList<RowItem>();

		if (val > 0) {
			
			// Summary values (id, tendered, change, reverser, date, remarks) are overwritten on
			// each pass, so the last row's values are shown; only code, name, quantity and prices
			// are kept per row.
			for (int z = 0; z < val; z++) {

				rTransId = rowTrans.get(z)._trans_id;
				rCode = rowTrans.get(z)._code;
				rName = rowTrans.get(z)._name;
				int rQuantity = rowTrans.get(z)._quantity;
				rPrice = rowTrans.get(z)._price;
				rTotal = rowTrans.get(z)._total_value;
				rTendered = rowTrans.get(z)._tendered;
				rChange = rowTrans.get(z)._change;
				rReversedBy = rowTrans.get(z)._reverseBy;
				rReverseDate = String.valueOf(rowTrans.get(z)._reverseDate);
				rRemarks = rowTrans.get(z)._remarks;
								
				// Prices use "#,###.00", so a price of 1500 shows as "1,500.00".
				RowItem itemRI = new RowItem(rCode, rName, String.valueOf(rQuantity), format.format(rPrice), format.format(rTotal));
				rowItems.add(itemRI);

			}

			adapter = new CustomListViewAdapter(SingleReversedActivity.this, R.layout.row, rowItems);
			listView.setAdapter(adapter);
			
			try {
				SimpleDateFormat dy = new SimpleDateFormat("EEEE", Locale.getDefault());
				
				// reversal date is stored as yyyyMMdd
				String gDay = rReverseDate.substring(6, 8);
				// Characters 0-3 are the year, 4-5 the month and 6-7 the day; they are rearranged
				// into dd/MM/yyyy so sdfDB can parse them and dy can name the weekday.
				String gMonth = rReverseDate.substring(4, 6);
				String gYear = rReverseDate.substring(0, 4);
				
				String revD = gDay + "/" + gMonth + "/" + gYear;
				
				Date d = sdfDB.parse(revD);
				
				String dow = dy.format(d);
				String gDate = sdf.format(d);
				
				// Shown as weekday, then day, full month name and year in the default locale; any
				// failure in parsing leaves the date blank.
				dispDate.setText(dow + ", " + gDate);
			} catch (Exception exz) {
				
			}
			
			// The total is derived as tendered minus change, e.g. 50.00 tendered with 12.50 change
			// shows 37.50.
			txtTotal.setText(format.format((rTendered - rChange)));
			txtChange.setText(format.format(rChange));
			txtPaid.setText(format.format(rTendered));
			st.setText(Integer.toString(rTransId));

			shopAssistant.setText(rReversedBy);

			revRemarks.setText(rRemarks);
			
			// Rows are disabled, so the list only displays the reversed items.
			listView.setEnabled(false);

		} else {

			CharSequence text = "Transaction " + cTransaction + " not found";
			Context context = getApplicationContext();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

		}

	}

}
