package com.jalvolix.mobileepos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListSalesReport;
import com.jalvolix.mobileepos.rows.RowItemReceiveItems;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Admin-only sales report for one day or a range of days, picked with two date pickers.
 */
public class SalesReportActivity extends Activity {

	private TextView grand_total, report_header;
	private ListView disp;
	private final DatabaseHandler db = new DatabaseHandler(this);
	DatePickerDialog firstInput;
	DatePickerDialog secondInput;
	int counter = 1;
	String reportDates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_report);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String type = settings.getString("acc_type", "");
		if (!type.equals("Admin")) {
			Context invContext = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			CharSequence msg = "Daily sales report module access denied";
			Toast toast = Toast.makeText(invContext, msg, duration);
			toast.show();
			finish();
		}

		DisplayHeader();
		disp = (ListView) findViewById(R.id.transSalesReport);
		grand_total = (TextView) this.findViewById(R.id.sales_report_grandtotal);
		report_header = (TextView) this.findViewById(R.id.lblSalesReportTitle);
	}

	void dispToast(String msg) {
		Context context = getApplicationContext();
		CharSequence text = msg;
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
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
			pickDates();

		} else if (id == R.id.action_reports_daysales) {

			Intent k = new Intent(SalesReportActivity.this, SalesReportActivity.class);
			startActivity(k);
			finish();

		} else if (id == R.id.action_reports_monthlysales) {

			Intent n = new Intent(SalesReportActivity.this, MonthlySalesReportActivity.class);
			startActivity(n);

		} else if (id == R.id.action_reports_yearlysales) {

			Intent m = new Intent(SalesReportActivity.this, YearlySalesReportActivity.class);
			startActivity(m);

		} else if (id == R.id.action_reports_inventory) {

			Intent n = new Intent(SalesReportActivity.this, InventoryReportActivity.class);
			startActivity(n);

		} else if (id == R.id.action_reports_users) {

			Intent n = new Intent(SalesReportActivity.this, UsersReportActivity.class);
			startActivity(n);

		} else if (id == R.id.receive_deleted_items) {

			Intent j = new Intent(SalesReportActivity.this, DeletedItemsActivity.class);
			startActivity(j);

		} else {
			returnType = super.onOptionsItemSelected(item);
		}
		return returnType;
	}

	/**
	 * The first picked date opens the second picker, which cannot go before it; the second
	 * picked date runs the report.
	 */
	void pickDates() {
		counter = 1;
		final Calendar myCalendar = Calendar.getInstance();

		DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// Only dates from a picker still on screen count.
				if (view.isShown()) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DATE, dayOfMonth);
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

					if (counter == 2) {
						counter = 1;
						populateReportData(reportDates, sdf.format(myCalendar.getTime()));
					} else {
						reportDates = sdf.format(myCalendar.getTime());
						counter++;
						secondInput.show();

						try {
							DateFormat formatMinDate = new SimpleDateFormat("dd/MM/yyyy");
							Date minDate = formatMinDate.parse(reportDates);
							secondInput.getDatePicker().setMinDate(minDate.getTime());
						} catch (Exception ex) {

						}
					}
				}
			}
		};

		firstInput = new DatePickerDialog(this, date,
				myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH));
		firstInput.setMessage("First Date");
		firstInput.show();

		secondInput = new DatePickerDialog(this, date,
				myCalendar.get(Calendar.YEAR),
				myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH));
		secondInput.setMessage("Second Date");
	}

	void resetData() {
		disp.setAdapter(null);
		grand_total.setText("0.00");
		report_header.setText(getText(R.string.title_activity_sales_report));
	}

	void populateReportData(String dateFrom, String dateTo) {

		resetData();
		Double ttl = 0.0;
		DecimalFormat format = new DecimalFormat("#,###.00");
		boolean sameDate = dateFrom.equals(dateTo);
		String psDates = sameDate ? dateFrom : dateFrom + " - " + dateTo;
		List<ItemsSalesReport> dbItems = db.getDayTransaction(dateFrom, dateTo, sameDate);
		int r = dbItems.size();

		report_header.setText(getText(R.string.title_activity_sales_report) + " (" + psDates + ")");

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
			dispToast("No data for " + psDates);
		}
	}

	void DisplayHeader() {
		ListView header = (ListView) findViewById(R.id.headerSalesReport);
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
