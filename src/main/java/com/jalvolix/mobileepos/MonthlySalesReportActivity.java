package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListSalesReport;
import com.jalvolix.mobileepos.rows.RowItemReceiveItems;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Admin-only sales report for one month, picked with ChooseMonthYearActivity ("MM/yyyy").
 */
public class MonthlySalesReportActivity extends Activity {

	private TextView grand_total, report_header;
	private ListView disp;
	private final DatabaseHandler db = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_sales_report);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String type = settings.getString("acc_type", "");
		if (!type.equals("Admin")) {
			Context invContext = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			CharSequence msg = "Monthly sales report module access denied";
			Toast toast = Toast.makeText(invContext, msg, duration);
			toast.show();
			finish();
		}

		DisplayHeader();
		disp = (ListView) findViewById(R.id.transMonthlySalesReport);
		grand_total = (TextView) this.findViewById(R.id.monthly_sales_report_grandtotal);
		report_header = (TextView) this.findViewById(R.id.lblMonthlySalesReportTitle);
	}

	void dispToast(String msg) {
		Context context = getApplicationContext();
		CharSequence text = msg;
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			String rParam = data.getStringExtra("param");
			if (rParam.equals("+rg")) {
				dispToast("Month Selection Cancelled");
			} else {
				populateReportData(rParam);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_reports, menu);

		final MenuItem itemRefresh = menu.findItem(R.id.action_reports_refresh);
		itemRefresh.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onOptionsItemSelected(itemRefresh);
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnType = true;
		int id = item.getItemId();
		if (id == R.id.action_reports_refresh) {

			resetData();
			Intent p = new Intent(MonthlySalesReportActivity.this, ChooseMonthYearActivity.class);
			startActivityForResult(p, 1);

		} else if (id == R.id.action_reports_daysales) {

			Intent k = new Intent(MonthlySalesReportActivity.this, SalesReportActivity.class);
			startActivity(k);

		} else if (id == R.id.action_reports_monthlysales) {

			Intent n = new Intent(MonthlySalesReportActivity.this, MonthlySalesReportActivity.class);
			startActivity(n);
			finish();

		} else if (id == R.id.action_reports_yearlysales) {

			Intent m = new Intent(MonthlySalesReportActivity.this, YearlySalesReportActivity.class);
			startActivity(m);

		} else if (id == R.id.action_reports_inventory) {

			Intent n = new Intent(MonthlySalesReportActivity.this, InventoryReportActivity.class);
			startActivity(n);

		} else if (id == R.id.action_reports_users) {

			Intent n = new Intent(MonthlySalesReportActivity.this, UsersReportActivity.class);
			startActivity(n);

		} else if (id == R.id.receive_deleted_items) {

			Intent j = new Intent(MonthlySalesReportActivity.this, DeletedItemsActivity.class);
			startActivity(j);

		} else {
			returnType = super.onOptionsItemSelected(item);
		}
		return returnType;
	}

	void resetData() {
		disp.setAdapter(null);
		grand_total.setText("0.00");
		report_header.setText(getText(R.string.title_activity_monthly_sales_report));
	}

	void populateReportData(String reportMonth) {

		resetData();
		Double ttl = 0.0;
		DecimalFormat format = new DecimalFormat("#,###.00");
		List<ItemsSalesReport> dbItems = db.getMonthTransaction(reportMonth);
		int r = dbItems.size();

		report_header.setText(getText(R.string.title_activity_monthly_sales_report) + " (" + reportMonth + ")");

		if (dbItems.size() > 0) {
			List<RowItemReceiveItems> rowItems = new ArrayList<RowItemReceiveItems>();

			for (int y = 0; y < r; y++) {
				String cDate = dbItems.get(y)._date;
				String name = dbItems.get(y)._name;
				String quantity = String.valueOf(dbItems.get(y)._quantity);
				String price = format.format(dbItems.get(y)._price);

				RowItemReceiveItems item = new RowItemReceiveItems(cDate, name, quantity, price);
				rowItems.add(item);
				ttl = ttl + dbItems.get(y)._price;
			}

			CustomListSalesReport adapter = new CustomListSalesReport(this, R.layout.row_sales_report, rowItems);

			disp.setAdapter(adapter);
			grand_total.setText(format.format(ttl));

		} else {
			dispToast("No data for " + reportMonth);
		}
	}

	void DisplayHeader() {
		ListView header = (ListView) findViewById(R.id.headerMonthlySalesReport);
		ArrayList<HashMap<String, String>> hlist_title = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("item", getString(R.string.report_sales_item));
		map1.put("quantity", getString(R.string.report_sales_quantity));
		map1.put("total", getString(R.string.report_sales_total));
		hlist_title.add(map1);

		try {
			ListAdapter adapter_title = new SimpleAdapter(this, hlist_title, R.layout.header_sales_report, new String[] { "item", "quantity", "total" }, new int[] {
					R.id.header_sales_report_itemtype, R.id.header_sales_report_quantity, R.id.header_sales_report_total });
			header.setAdapter(adapter_title);
		} catch (Exception e) {
		}
	}

}
