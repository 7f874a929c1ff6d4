/*
 * Main screen after login: it reads the user name and account type from default shared preferences
 * and builds a navigation drawer whose labels and icons depend on whether the type is "Admin".
 * Drawer taps go through selectItem, which matches the tapped label against string resources to
 * open another screen or log out. Action-bar report items total today's, this month's or this
 * year's sales from DatabaseHandler and pass the text to sendSMS, but only when the
 * "sms_reports_flag" preference is on. Back press and logout both end in logOutModule's
 * confirmation dialog, which hands its mode to the OK handler through the xt field.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Built with this activity as its context when the object is created, before onCreate runs; it
	 * serves the shop name, the three report queries and the logout audit entry.
	 */
	DatabaseHandler db = new DatabaseHandler(this);

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] mDrawerItems;
	private ListView dIconList;
	Integer[] imageIDs;
	/**
	 * Written by logOutModule and read later by the dialog's OK listener: true means exit, false
	 * means logout followed by the splash screen.
	 */
	boolean xt;
	NotificationManager mNotificationManager;
	SharedPreferences settings;
	String user;
	String type;
	boolean isSMS = false;
	String phoneNumber = null;
	// Registered at the first SMS report and kept for the later ones, until the screen is destroyed
	BroadcastReceiver sentReceiver, deliveredReceiver;

	/**
	 * Sized seven and three to hold one icon for each entry of the admin and normal drawers;
	 * onCreate fills them.
	 */
	Integer[] imAdmin = new Integer[7];
	Integer[] imNormal = new Integer[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// A missing "acc_type" reads as an empty string, which takes the non-Admin branch below.
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		this.user = this.settings.getString("user_name", "");
		this.type = this.settings.getString("acc_type", "");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mTitle = mDrawerTitle = getTitle();
		// Only the exact value "Admin" gets the seven-entry drawer; any other value, including the
		// empty default, gets the three-entry one.
		if (this.type.equals("Admin")) {
			mDrawerItems = getResources().getStringArray(R.array.drawer_items_admin);
			
			imAdmin[0] = R.drawable.im_home;
			imAdmin[1] = R.drawable.im_shopping_cart;
			imAdmin[2] = R.drawable.im_list;
			imAdmin[3] = R.drawable.im_reports;
			imAdmin[4] = R.drawable.ic_audit_trail;
			imAdmin[5] = R.drawable.im_user_management;
			imAdmin[6] = R.drawable.im_logout;
			
			imageIDs = imAdmin;
					
		}else{
			mDrawerItems = getResources().getStringArray(R.array.drawer_items_normal);
			imNormal[0] = R.drawable.im_home;
			imNormal[1] = R.drawable.im_shopping_cart;
			imNormal[2] = R.drawable.im_logout;
			
			imageIDs = imNormal;
		}
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		dIconList = (ListView) findViewById(R.id.icon);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		
		// Labels come from the same resource as mDrawerItems, so an adapter position is the same
		// index that selectItem looks up.
		CustomArrayAdapter adapter;
		if (this.type.equals("Admin")) {
			adapter = new CustomArrayAdapter(this,
					getResources().getStringArray(R.array.drawer_items_admin),imageIDs);
		} else {
			adapter = new CustomArrayAdapter(this,
					getResources().getStringArray(R.array.drawer_items_normal),imageIDs);
		}
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		

		// Both callbacks reset the title and call invalidateOptionsMenu, so onPrepareOptionsMenu
		// runs again and hides or shows the action items for the new drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(R.string.app_name);
				invalidateOptionsMenu();
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(R.string.app_name);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only on a fresh start; after recreation the FragmentManager restores the content
		// fragment itself, so selecting again is skipped.
		if (savedInstanceState == null) {
			selectItem(0);
		}
		// The low-inventory check runs each time this screen is created.
		NotificationModule nf = new NotificationModule();
		
		nf.lowInventoryWarning(this, 1);
		String shop = this.db.getShop();
		TextView sn = (TextView) findViewById(R.id.txtShopName);
		sn.setText(shop);
		
		//keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// An item with a custom action view does not reach onOptionsItemSelected when its view is
		// tapped, so this listener forwards the click by hand.
		final MenuItem mainSale = menu.findItem(R.id.action_sales);

		mainSale.getActionView().setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            onOptionsItemSelected(mainSale);
	        }
	    });
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While the drawer is open, all seven action items are hidden; each invalidateOptionsMenu
		// call from the drawer toggle runs this again.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		menu.findItem(R.id.action_sales).setVisible(!drawerOpen);
		menu.findItem(R.id.action_setting).setVisible(!drawerOpen);
		menu.findItem(R.id.action_about).setVisible(!drawerOpen);
		menu.findItem(R.id.action_send_daily_report).setVisible(!drawerOpen);
		menu.findItem(R.id.action_send_monthly_report).setVisible(!drawerOpen);
		menu.findItem(R.id.action_send_yearly_report).setVisible(!drawerOpen);
		menu.findItem(R.id.main_change_password).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Looked up once here for the header of whichever SMS report is chosen.
		String shopname = this.db.getShop();
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		this.isSMS = settings.getBoolean("sms_reports_flag", false);
		this.phoneNumber = settings.getString("phone_number", "");
		switch (item.getItemId()) {
		case R.id.action_sales:
			Intent i = new Intent(this, CheckoutActivity.class);
			startActivity(i);

			return true;
		case R.id.action_about:
			Intent k = new Intent(this, AboutActivity.class);
			startActivity(k);
			return true;
		case R.id.action_setting:
			Intent j = new Intent(this, SettingsActivity.class);
			startActivity(j);
			return true;
		case R.id.main_change_password: {
			Intent v = new Intent(this, UserPasswordActivity.class);
			startActivity(v);
			return true;
		}
		case R.id.action_send_daily_report:
			if (this.isSMS) {
				
				// The same dd/MM/yyyy string is passed as both ends of the range, so
				// getDayTransaction is asked for the current day only.
				SimpleDateFormat sdfDB = new SimpleDateFormat("dd/MM/yyyy",
						Locale.getDefault());
				String tDate = sdfDB.format(new Date());
				List<ItemsSalesReport> data = this.db.getDayTransaction(tDate,
						tDate, true);

				// One row per distinct item: quantities and _price values are summed as they come
				// back, e.g. rows (2, 10.0) and (3, 4.5) give Items Sold 5, Distinct Items 2,
				// Total Revenue 14.5.
				int countDistinct = data.size();
				int count = 0;
				double total = 0.0;
				for (int v = 0; v < countDistinct; v++) {
					count = count + data.get(v)._quantity;
					total = total + data.get(v)._price;
				}
				String messageDay = getString(R.string.app_name)
						+ "\n" + shopname + "\nDaily Sales" + "(" + tDate + ")"
						+ "\n" + "Items Sold: " + String.valueOf(count) + "\n"
						+ "Distinct Items: " + String.valueOf(countDistinct)
						+ "\n" + "Total Revenue: " + String.valueOf(total)
						+ "\n";

				this.sendSMS(this.phoneNumber, messageDay);
			} else {
				this.dispToast("SMS Report sending is diabled");
			}
			return true;
		case R.id.action_send_monthly_report:
			if (this.isSMS) {

				Calendar calMonth = Calendar.getInstance();
				String[] dsMonths = { "January", "February", "March", "April",
						"May", "June", "July", "August", "September",
						"October", "November", "December" };
				// Calendar.MONTH counts from zero, so monthIndex picks the name while month is the
				// calendar number, padded to two digits: index 2 gives "03".
				int monthIndex = calMonth.get(Calendar.MONTH);
				int month = monthIndex + 1;
				String m = null;
				if (month < 10) {
					m = "0" + String.valueOf(month);
				} else {
					m = String.valueOf(month);
				}
				String year = String.valueOf(calMonth.get(Calendar.YEAR));
				// The key has the MM/yyyy layout, the same as the last seven characters of the
				// dd/MM/yyyy daily format.
				String tDateMonth = m + "/" + year;
				String monthLabel = dsMonths[monthIndex] + "/" + year;

				List<ItemsSalesReport> data2 = this.db
						.getMonthTransaction(tDateMonth);

				int countDistinctMonth = data2.size();
				int countMonth = 0;
				double totalMonth = 0.0;
				for (int v = 0; v < countDistinctMonth; v++) {
					countMonth = countMonth + data2.get(v)._quantity;
					totalMonth = totalMonth + data2.get(v)._price;
				}

				String messageMonth = getString(R.string.app_name)
						+ "\n" + shopname + "\nMonthly Sales" + "(" + tDateMonth
						+ ")" + "\n" + "Items Sold: "
						+ String.valueOf(countMonth) + "\n"
						+ "Distinct Items: "
						+ String.valueOf(countDistinctMonth) + "\n"
						+ "Total Revenue: " + String.valueOf(totalMonth) + "\n";

				this.sendSMS(this.phoneNumber, messageMonth);
			} else {
				this.dispToast("SMS Report sending is diabled");
			}
			return true;
		case R.id.action_send_yearly_report:
			if (this.isSMS) {

				Calendar calYear = Calendar.getInstance();
				// The query key is just the four-digit year as a string.
				String yearYear = String.valueOf(calYear.get(Calendar.YEAR));
				List<ItemsSalesReport> dataYear = this.db
						.getYearTransaction(yearYear);

				// Totals are computed the same way as for the daily and monthly reports.
				int countDistinctYear = dataYear.size();
				int countYear = 0;
				double totalYear = 0.0;
				for (int v = 0; v < countDistinctYear; v++) {
					countYear = countYear + dataYear.get(v)._quantity;
					totalYear = totalYear + dataYear.get(v)._price;
				}

				String messageYear = getString(R.string.app_name)
						+ "\n" + shopname + "\nYearly Sales" + "(" + yearYear + ")"
						+ "\n" + "Items Sold: " + String.valueOf(countYear)
						+ "\n" + "Distinct Items: "
						+ String.valueOf(countDistinctYear) + "\n"
						+ "Total Revenue: " + String.valueOf(totalYear) + "\n";

				this.sendSMS(this.phoneNumber, messageYear);
			} else {
				this.dispToast("SMS Report sending is diabled");
			}
			return true;
		default:
			// Any item not handled above, such as the toggle's own, goes to the framework default.
			return super.onOptionsItemSelected(item);
		}
	}

	// ---sends an SMS message to another device---
	public void sendSMS(String phoneNumber, String message) {
		
		
		// ---check if SMS is available on device---
	    TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	    // PHONE_TYPE_NONE means the device has no telephony radio; the number check in the else
	    // branch runs only when a radio exists.
	    if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
	        this.dispToast("SMS not supported on this device");
	    }else 
		
		//---check if a valid phone number was entered---
		if(phoneNumber.equals(null) || phoneNumber.equals("")){
			this.dispToast("Failed! Invalid phone number");
			
		}else{
			// These action strings tie each PendingIntent to the IntentFilter of its receiver
			// below, so the two must stay identical.
			String SENT = "SMS_SENT";
			String DELIVERED = "SMS_DELIVERED";

			// Both use request code 0, but their intents differ by action, so they are two
			// separate PendingIntents.
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent(SENT), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
					new Intent(DELIVERED), 0);

			// ---when the SMS has been sent---
			if (sentReceiver == null) registerReceiver(sentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					// The result code is the send status set by the SMS framework; any code not
					// listed here shows no toast.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						dispToast("SMS Report sent");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						dispToast("Generic failure");
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						dispToast("No service");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						dispToast("Null PDU");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						dispToast("Radio off");
						break;
					}
				}
			}, new IntentFilter(SENT));

			// ---when the SMS has been delivered---
			if (deliveredReceiver == null) registerReceiver(deliveredReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context arg0, Intent arg1) {
					// The delivery report comes from the network later and may never arrive;
					// RESULT_CANCELED is reported as not delivered.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						dispToast("SMS Report delivered");
						break;
					case Activity.RESULT_CANCELED:
						dispToast("SMS Report not delivered");
						break;
					}
				}
			}, new IntentFilter(DELIVERED));

			// sentPI fires when the radio has sent the message and deliveredPI fires on the
			// delivery report, which triggers the receivers registered above.
			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(phoneNumber, null, message, sentPI,
					deliveredPI);
		}
	}

	/**
	 * Short toast on the application context, also used from the broadcast receivers.
	 */
	private void dispToast(String message) {

		Context invContext = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(invContext, message, duration);
		toast.show();
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	/**
	 * Entries are matched by label text rather than position, because the admin and normal drawers
	 * put the same screens at different indexes; an entry that matches no label only swaps the
	 * fragment and closes the drawer.
	 */
	private void selectItem(int position) {
		// update the main content by replacing fragments
		Fragment fragment = new PlanetFragment();
		Bundle args = new Bundle();
		args.putInt(PlanetFragment.ARG_PLANET_NUMBER, position);
		fragment.setArguments(args);

		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();

		// update selected item and title, then close the drawer
		mDrawerList.setItemChecked(position, true);
		setTitle(mDrawerItems[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
		if (mDrawerItems[position].equals(getString(R.string.menu_str_sale))) {
			Intent i = new Intent(this, CheckoutActivity.class);
			startActivity(i);
		}
		if (mDrawerItems[position].equals(getString(R.string.menu_str_inventory))) {
			Intent i = new Intent(this, ReceiveItemsActivity.class);
			startActivity(i);
		}
		if (mDrawerItems[position].equals(getString(R.string.menu_str_reports))) {
			Intent i = new Intent(this, SalesReportActivity.class);
			startActivity(i);
		}
		if (mDrawerItems[position].equals(getString(R.string.menu_str_users))) {
			Intent i = new Intent(this, AddUser.class);
			startActivity(i);
		}
		if (mDrawerItems[position].equals(getString(R.string.menu_str_audit))) {
			Intent i = new Intent(this, AuditTrailActivity.class);
			startActivity(i);
		}
		// The leaving user is read before the reset so the audit entry names them; the reset and
		// audit entry happen before the dialog, so they stand even if the user then cancels.
		if (mDrawerItems[position].equals(getString(R.string.menu_str_logout))) {
			// instantiate shared preference
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			String leavingUser = settings.getString("user_name","");
			SharedPreferences.Editor editor = settings.edit();
			// Reset the shared preference variables to their defaults
			editor.putString("user_name",getString(R.string.pref_default_login_name));
			editor.putString("acc_type", getString(R.string.pref_default_account_type));
			// commit writes synchronously, so the defaults are stored before the dialog appears.
			editor.commit();
				//audit trail
	            rwdate ddt = new rwdate();
	            db.addAuditTrail(ddt.getDate(), "Logout", leavingUser);
			logOutModule(false);
		}

	}

	@Override
	public void setTitle(CharSequence title) {
		// The given title is stored in mTitle, but the action bar always shows the app name.
		mTitle = title;
		getActionBar().setTitle(R.string.app_name);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Receivers are registered lazily by sendSMS, and unregistering one that was never
		// registered throws IllegalArgumentException, hence the null checks.
		if (sentReceiver != null) unregisterReceiver(sentReceiver);
		if (deliveredReceiver != null) unregisterReceiver(deliveredReceiver);
		super.onDestroy();
	}

	/**
	 * Carries only the drawer position in its arguments.
	 */
	public static class PlanetFragment extends Fragment {
		public static final String ARG_PLANET_NUMBER = "planet_number";
	}
	
	@Override
	public void onBackPressed() {
		// Back never leaves directly; it always asks for exit confirmation.
		logOutModule(true);
	}
	
	// modal confirmation dialog for exit or logout
	void logOutModule(boolean exit) {
		// Each call overwrites the mode, and the OK listener reads it only when the button is
		// pressed.
		xt = exit;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The user must choose a button; tapping outside or pressing back does not dismiss the
		// dialog.
		builder.setCancelable(false);

		if (xt) {
			builder.setMessage(R.string.msg_exit).setTitle(R.string.ttl_exit);
		} else {
			builder.setMessage(R.string.msg_logout).setTitle(
					R.string.ttl_logout);
		}

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				finish();
				// Only logout restarts at SplashActivity; exit just finishes.
				if (!xt) {
					Intent f = new Intent(MainActivity.this,SplashActivity.class);
					startActivity(f);
				}
				
				  // All notifications from this app are cleared on both exit and logout.
				  mNotificationManager = (NotificationManager)
				  getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
				  mNotificationManager.cancelAll();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});

		// Create the AlertDialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
