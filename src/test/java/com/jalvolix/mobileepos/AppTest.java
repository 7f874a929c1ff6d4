package com.jalvolix.mobileepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The first run, the main screen and the small screens around it, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private Context context;
	private DatabaseHandler db;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		db.addShop("Corner Shop");
	}

	private void logIn(String user, String type) {
		db.addUser(user, "secret1", type, "Active");
		prefs.edit().putString("user_name", user).putString("acc_type", type).commit();
	}

	private <T extends Activity> T start(Class<T> cls) {
		T activity = Robolectric.buildActivity(cls).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private Class<?> next(Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : shadowOf(started).getIntentClass();
	}

	private List<String> drawer(MainActivity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = (String) adapter.getItem(i);
		}
		return Arrays.asList(titles);
	}

	@Test
	public void firstRunPagesLeadToRegistration() {
		FirstRunActivity first = start(FirstRunActivity.class);
		ViewPager pager = (ViewPager) first.findViewById(R.id.pager);
		View finish = first.findViewById(R.id.finish);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, finish.getVisibility());

		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, finish.getVisibility());

		first.onOptionsItemSelected(new RoboMenuItem(R.id.action_previous));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, finish.getVisibility());

		pager.setCurrentItem(4);
		finish.performClick();
		assertEquals(RegisterAdminActivity.class, next(first));
		assertTrue(first.isFinishing());
	}

	@Test
	public void firstRunDoneOpensLogin() {
		context.getSharedPreferences("com.jalvolix.mobileepos", Context.MODE_PRIVATE).edit()
				.putBoolean("firstrun", false).commit();
		FirstRunActivity first = start(FirstRunActivity.class);
		assertEquals(SplashActivity.class, next(first));
	}

	@Test
	public void mainScreenDrawerFollowsAccountType() {
		logIn("boss", "Admin");
		MainActivity main = start(MainActivity.class);
		assertEquals(Arrays.asList("Home", main.getString(R.string.menu_str_sale),
				main.getString(R.string.menu_str_inventory), main.getString(R.string.menu_str_reports),
				main.getString(R.string.menu_str_audit), main.getString(R.string.menu_str_users),
				main.getString(R.string.menu_str_logout)), drawer(main));
		assertEquals("Corner Shop", ((TextView) main.findViewById(R.id.txtShopName)).getText().toString());

		logIn("clerk", "Normal");
		main = start(MainActivity.class);
		assertEquals(Arrays.asList("Home", main.getString(R.string.menu_str_sale),
				main.getString(R.string.menu_str_logout)), drawer(main));
	}

	@Test
	public void drawerOpensTheChosenScreen() {
		logIn("boss", "Admin");
		MainActivity main = start(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.left_drawer);
		Class<?>[] screens = { CheckoutActivity.class, ReceiveItemsActivity.class, SalesReportActivity.class,
				AuditTrailActivity.class, AddUser.class };
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i + 1, i + 1);
			assertEquals(screens[i], next(main));
		}
	}

	@Test
	public void lowStockNotification() {
		logIn("boss", "Admin");
		db.addItemQuantity(new ItemQuantity("001", "Soap", 5, 25.0));
		start(MainActivity.class);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());

		db.addItemQuantity(new ItemQuantity("002", "Rice", 0, 50.0));
		start(MainActivity.class);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("1 item(s) below quantity 1", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void logoutAuditsResetsAndOpensLogin() {
		logIn("boss", "Admin");
		db.addItemQuantity(new ItemQuantity("002", "Rice", 0, 50.0));
		MainActivity main = start(MainActivity.class);
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.msg_logout), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SplashActivity.class, next(main));
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.pref_default_login_name), prefs.getString("user_name", null));
		assertEquals(main.getString(R.string.pref_default_account_type), prefs.getString("acc_type", null));
		List<ItemAudit> audit = db.getAuditTrail();
		ItemAudit last = audit.get(audit.size() - 1);
		assertEquals("Logout", last.getEvent());
		assertEquals("boss", last.getUser());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void backAsksBeforeExit() {
		logIn("boss", "Admin");
		MainActivity main = start(MainActivity.class);
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.msg_exit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertNull(next(main));
	}

	@Test
	public void smsDailyReportAfterSettings() {
		logIn("boss", "Admin");
		db.addItemQuantity(new ItemQuantity("001", "Soap", 10, 25.0));
		db.addItemQuantity(new ItemQuantity("002", "Rice", 10, 50.0));
		String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
		int report = new rwdate().getDate();
		db.addItemSales(Arrays.asList(
				new ItemSales(1, "001", "Soap", 3, 25.0, 75.0, 200.0, 25.0, "boss", today, report),
				new ItemSales(1, "002", "Rice", 1, 50.0, 50.0, 200.0, 25.0, "boss", today, report)));

		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = ctl.get();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_daily_report));
		assertEquals("SMS Report sending is diabled", ShadowToast.getTextOfLatestToast());

		PreferenceActivity settings = start(SettingsActivity.class);
		settings.findPreference("sms_reports_flag").getSharedPreferences().edit()
				.putBoolean("sms_reports_flag", true).putString("phone_number", "5550100").commit();
		assertTrue(settings.findPreference("phone_number") != null);

		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_daily_report));
		assertEquals("5550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Point of Sale\nCorner Shop\nDaily Sales(" + today + ")\nItems Sold: 4\nDistinct Items: 2\n"
				+ "Total Revenue: 125.0\n",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		// A second report reuses the one sent and one delivered receiver; closing the screen lets them go.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_yearly_report));
		Intent sent = new Intent("SMS_SENT");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).size());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("SMS_DELIVERED")).size());
		ctl.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sent).isEmpty());
	}

	@Test
	public void aboutShowsVersionAndFlingGoesHome() {
		AboutActivity about = start(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.disp_version)).getText().toString());
		long t = SystemClock.uptimeMillis();
		about.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		about.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250, 0));
		about.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals(MainActivity.class, next(about));
		assertTrue(about.isFinishing());
	}

	@Test
	public void auditTrailShowsRowsAndClearLeavesOne() {
		logIn("boss", "Admin");
		db.addAuditTrail(20260101, "Login", "boss");
		db.addAuditTrail(20260102, "Logout", "boss");
		AuditTrailActivity audit = start(AuditTrailActivity.class);
		ListView rows = (ListView) audit.findViewById(R.id.audit);
		assertEquals(2, rows.getAdapter().getCount());

		audit.onOptionsItemSelected(new RoboMenuItem(R.id.action_audit_clear));
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("ClearLog", ((ItemAudit) rows.getAdapter().getItem(0)).getEvent());
		assertEquals(1, db.getAuditTrail().size());
	}

	@Test
	public void changeOwnPassword() {
		logIn("clerk", "Normal");
		UserPasswordActivity change = start(UserPasswordActivity.class);
		((TextView) change.findViewById(R.id.oldPasswordUser)).setText("wrong1");
		((TextView) change.findViewById(R.id.txtPasswordUser)).setText("newpass");
		((TextView) change.findViewById(R.id.txtPasswordConfirmUser)).setText("newpass");
		change.onOptionsItemSelected(new RoboMenuItem(R.id.action_user_password));
		assertEquals("Wrong Password", ((TextView) change.findViewById(R.id.oldPasswordUser)).getError().toString());
		assertTrue(DatabaseHandler.checkPassword("secret1", db.getUserDetails("clerk").get(0).getPassword()));

		((TextView) change.findViewById(R.id.oldPasswordUser)).setText("secret1");
		change.onOptionsItemSelected(new RoboMenuItem(R.id.action_user_password));
		String stored = db.getUserDetails("clerk").get(0).getPassword();
		assertFalse(stored.equals("newpass"));
		assertTrue(DatabaseHandler.checkPassword("newpass", stored));
		assertEquals(SplashActivity.class, next(change));
	}
}
