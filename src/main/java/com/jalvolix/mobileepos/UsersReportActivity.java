/*
 * Admin-only report that lists every user account with its type and status, plus counts of all,
 * active, disabled, admin and normal users. onCreate checks the "acc_type" preference, builds a
 * one-row column header in DisplayHeader, binds the counters and the list, then fills them with
 * LoadUsers. The reports menu, shared with the other report screens, navigates between reports.
 * Its refresh item reruns LoadUsers, and choosing the users report again restarts this activity.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvolix.mobileepos.adapters.CustomListUsers;
import com.jalvolix.mobileepos.rows.credList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsersReportActivity extends Activity {
	/**
	 * Backing data for the single-row column header built in DisplayHeader.
	 */
	ArrayList<HashMap<String, String>> hlist_title;
	HashMap<String, String> map1;
	HashMap<String, String> map_test;
	CustomListUsers adapter;
	/**
	 * Rows shown in the user list, rebuilt from scratch on each LoadUsers call.
	 */
	List<credList> rowItems;
	/**
	 * Created when the fields are initialised, with this activity as its context; LoadUsers uses
	 * it for both the rows and the counts.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);
	TextView txtActive, txtDisabled, txtAdmin, txtNormal, txtTotal;
	List<credList> items;
	ListAdapter adapter_title;
	ListView listView, header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_users_report);
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String type = settings.getString("acc_type", "");
        // Any account type other than exactly "Admin", including the empty default, shows the
        // denial toast and asks the activity to finish.
        if (!type.equals("Admin")) {
    		Context invContext = getApplicationContext();
    		int duration = Toast.LENGTH_LONG;
    		CharSequence msg = "Users report module access denied";
    		Toast toast = Toast.makeText(invContext, msg, duration);
    		toast.show();
    		finish();
		}
		
		// The column titles sit in their own ListView, separate from the users_report_users list.
		DisplayHeader();

		txtTotal = (TextView) findViewById(R.id.total);
		txtActive = (TextView) findViewById(R.id.active);
		txtDisabled = (TextView) findViewById(R.id.inactive);

		txtAdmin = (TextView) findViewById(R.id.admin);
		txtNormal = (TextView) findViewById(R.id.normal);

		listView = (ListView) findViewById(R.id.users_report_users);

		// Must run after the counters and the list are bound, since LoadUsers writes to all of
		// them.
		LoadUsers();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_reports, menu);

		final MenuItem itemRefresh = menu.findItem(R.id.action_reports_refresh);
		// A menu item with a custom action view does not pass its clicks to onOptionsItemSelected
		// by itself, so the view's click is forwarded there by hand.
		itemRefresh.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onOptionsItemSelected(itemRefresh);
			}
		});

		return true;
	}

	void DisplayHeader() {
		header = (ListView) findViewById(R.id.users_report_header);
		hlist_title = new ArrayList<HashMap<String, String>>();

		map1 = new HashMap<String, String>();
		map1.put("username", getString(R.string.users_username));
		map1.put("acctype", getString(R.string.users_acctype));
		map1.put("status", getString(R.string.users_accstatus));
		
		hlist_title.add(map1);

		try {
			// The keys "username", "acctype" and "status" map in order onto the three header
			// TextViews in rowheader_users. Any exception while building the adapter is swallowed,
			// and the header then stays empty.
			adapter_title = new SimpleAdapter(this, hlist_title, R.layout.rowheader_users, new String[] { "username", "acctype", "status" },
					new int[] { R.id.users_report_username_header, R.id.users_report_acctype_header, R.id.users_report_status_header });
			header.setAdapter(adapter_title);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnType = true;
		int id = item.getItemId();
		if (id == R.id.action_reports_daysales) {

			Intent k = new Intent(UsersReportActivity.this, SalesReportActivity.class);
			startActivity(k);

		} else if (id == R.id.action_reports_refresh) {

			LoadUsers();

		} else if (id == R.id.action_reports_monthlysales) {

			Intent n = new Intent(UsersReportActivity.this, MonthlySalesReportActivity.class);
			startActivity(n);

		} else if (id == R.id.action_reports_yearlysales) {

			Intent m = new Intent(UsersReportActivity.this, YearlySalesReportActivity.class);
			startActivity(m);

		} else if (id == R.id.action_reports_inventory) {
			
			Intent n = new Intent(UsersReportActivity.this, InventoryReportActivity.class);
			startActivity(n);
			
		} else if (id == R.id.action_reports_users) {
			
			// Choosing the users report again starts a fresh instance and finishes this one, so
			// everything reloads through onCreate.
			Intent n = new Intent(UsersReportActivity.this, UsersReportActivity.class);
			startActivity(n);
			finish();
			
		} else if (id == R.id.receive_deleted_items) {
			
			Intent j = new Intent(UsersReportActivity.this, DeletedItemsActivity.class);
			startActivity(j);
			
		} else {
			returnType = super.onOptionsItemSelected(item);
		}
		return returnType;
	}

	public void LoadUsers() {
		// Clears the list and sets total, active and disabled to 0 first, so a refresh that finds
		// no users shows zeros. The admin and normal counts are written only in the non-empty
		// branch.
		listView.setAdapter(null);
		txtTotal.setText("0");
		txtActive.setText("0");
		txtDisabled.setText("0");
		
		List<credList> rowUsers = db.getAllUsers();
		int val = rowUsers.size();
		rowItems = new ArrayList<credList>();

		if (val > 0) {
			// Each row is rebuilt with the three-argument credList constructor from username, type
			// and status only.
			for (int z = 0; z < val; z++) {

				String uUsername = rowUsers.get(z).getUsername();
				String uAccType = rowUsers.get(z).getAccType();
				String uAccStatus = rowUsers.get(z).getAccStatus();

				credList itemRI = new credList(uUsername, uAccType, uAccStatus);
				rowItems.add(itemRI);
			}

			adapter = new CustomListUsers(this, R.layout.row_users, rowItems);
			listView.setAdapter(adapter);
			// Total is the size of the fetched list. Active, disabled, admin and normal each come
			// from a separate database count query, not from the listed rows.
			txtTotal.setText(String.valueOf(val));
			txtActive.setText(String.valueOf(db.getActiveUsersCount()));
			txtDisabled.setText(String.valueOf(db.getDisabledUsersCount()));
			
			txtAdmin.setText(String.valueOf(db.getAdminUsersCount()));
			txtNormal.setText(String.valueOf(db.getNormalUsersCount()));
		} else {
			// With zero users the list stays empty, the counters read 0, and a short toast
			// explains why.
			Context context = getApplicationContext();
			CharSequence text = "No users registered";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}

}
