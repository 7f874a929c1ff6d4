/*
 * Robolectric tests of the checkout screen, CheckoutActivity, built fresh in setUp with two
 * stocked items so that every test starts at transaction 1. Codes reach the sale through screens
 * started for a result: the scanner path, manual input and search. The back helper passes the
 * finished screen's result code and intent to the caller's receiveResult by hand. Paying goes
 * through the pay dialog. The tests then check the sale lines shown, the total, the stored sale
 * rows, stock levels, audit entries and the next transaction number.
 */
package com.jalvolix.mobileepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {
	Context ctx;
	DatabaseHandler db;
	/**
	 * Built after the items and preferences are in place, so the screen opens with a logged-in
	 * Admin.
	 */
	CheckoutActivity sale;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(ctx);
		db.addUser("boss", "secret1", "Admin", "Active");
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("user_name", "boss").putString("acc_type", "Admin").commit();
		db.addItemQuantity(new ItemQuantity("111", "Soap", 20, 10.0));
		db.addItemQuantity(new ItemQuantity("222", "Bread", 10, 2.5));
		sale = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Each line of a sale list: code|name|quantity|unit price|line total. */
	static List<String> lines(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.transactions);
		ListAdapter ad = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			List<String> cells = new ArrayList<String>();
			for (int id : new int[] { R.id.codeRow, R.id.descriptionRow, R.id.quantityRow, R.id.unitValueRow, R.id.valueRow })
				cells.add(((TextView) row.findViewById(id)).getText().toString());
			out.add(String.join("|", cells));
		}
		return out;
	}

	/** Picks a menu entry of the activity and returns the screen it started for a result. */
	static ShadowActivity.IntentForResult menu(Activity a, int id, Class<?> expected, int requestCode) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(expected.getName(), req.intent.getComponent().getClassName());
		assertEquals(requestCode, req.requestCode);
		return req;
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	static void back(Activity caller, ShadowActivity.IntentForResult req, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** A code typed into ManualInputSearchActivity, opened from the sale's menu. */
	void typeCode(String code) {
		ShadowActivity.IntentForResult req = menu(sale, R.id.checkout_manual, ManualInputSearchActivity.class, 10);
		ManualInputSearchActivity m = Robolectric.buildActivity(ManualInputSearchActivity.class, req.intent).setup().get();
		((EditText) m.findViewById(R.id.search_manual_code)).setText(code);
		m.getCode(null);
		back(sale, req, m);
	}

	/** Pay: the amount typed into the dialog, then OK. */
	void pay(String amount) {
		sale.onOptionsItemSelected(new RoboMenuItem(R.id.checkout_pay));
		// The pay dialog's view is expected to be a single EditText that holds the amount
		// tendered.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(amount);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	boolean audited(String event) {
		for (ItemAudit a : db.getAuditTrail())
			if (a.getEvent().equals(event) && a.getUser().equals("boss")) return true;
		return false;
	}

	@Test
	public void saleOfAScannedAndATypedItemWithAQuantityChangePaid() {
		assertEquals("1", text(sale, R.id.transactionID));

		// Scan: the scanner app's result goes through ScanActivity back to the sale.
		ShadowActivity.IntentForResult req = menu(sale, R.id.checkout_scan, ScanActivity.class, 1);
		// The scan request goes out with an "abort" extra of "no".
		assertEquals("no", req.intent.getStringExtra("abort"));
		Intent zxing = new Intent("com.google.zxing.client.android.SCAN");
		ComponentName scanner = new ComponentName("scanner.app", "scanner.app.Scan");
		IntentFilter filter = new IntentFilter(zxing.getAction());
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registers a fake activity with a filter for the scan action, so ScanActivity finds a
		// handler and starts it for a result.
		shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(scanner, filter);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, req.intent).setup().get();
		Intent toScanner = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals(zxing.getAction(), toScanner.getAction());
		// The scanner returns code 111 as SCAN_RESULT, and ScanActivity passes it on to the sale
		// as its own result.
		shadowOf(scan).receiveResult(toScanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "111"));
		back(sale, req, scan);

		typeCode("222");
		assertEquals(Arrays.asList("111|Soap|1|10.00|10.00", "222|Bread|1|2.50|2.50"), lines(sale));

		// A tap on the Bread line sets its quantity through AddQuantityActivity.
		ListView lv = (ListView) sale.findViewById(R.id.transactions);
		// Position 1 is the Bread line, the second one added.
		lv.performItemClick(null, 1, 1);
		req = shadowOf(sale).getNextStartedActivityForResult();
		assertEquals("checkout", req.intent.getStringExtra("target"));
		// The quantity screen receives the line's current quantity, 1, as a string, and "checkout"
		// as its target.
		assertEquals("1", req.intent.getStringExtra("quantity"));
		AddQuantityActivity q = Robolectric.buildActivity(AddQuantityActivity.class, req.intent).setup().get();
		((EditText) q.findViewById(R.id.add_quantity_quantity)).setText("3");
		q.setQuantity(null);
		back(sale, req, q);
		assertEquals(Arrays.asList("111|Soap|1|10.00|10.00", "222|Bread|3|2.50|7.50"), lines(sale));
		// 10.00 for Soap plus 3 × 2.50 = 7.50 for Bread gives 17.50.
		assertEquals("17.50", text(sale, R.id.total));

		pay("20");
		// The change dialog shows 20 − 17.50 = "2.50", and every stored line repeats that tendered
		// amount and change.
		assertEquals("2.50", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		List<ItemSales> rows = db.getTransactionDetails(1);
		assertEquals(2, rows.size());
		String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
		for (ItemSales s : rows) {
			assertEquals(20.0, s.getTendered(), 0.001);
			assertEquals(2.5, s.getChange(), 0.001);
			assertEquals("boss", s.getSalesPersonel());
			assertEquals(today, s.getDate());
			assertEquals(new rwdate().getDate(), s.getReportDate());
		}
		assertEquals(7.5, rows.get(1).getTotalValue(), 0.001);
		// Stock falls by the quantities sold: Soap 20 − 1 = 19 and Bread 10 − 3 = 7.
		assertEquals(19, db.getSingleItem("111").getQuantity());
		assertEquals(7, db.getSingleItem("222").getQuantity());
		assertTrue(audited("Sale - 1"));
		// A new transaction follows.
		assertEquals("2", text(sale, R.id.transactionID));
		assertTrue(lines(sale).isEmpty());
	}

	@Test
	public void unknownCodeNoChoiceRepeatsZeroQuantityAndRefusedPayments() {
		sale.onOptionsItemSelected(new RoboMenuItem(R.id.checkout_pay));
		// Paying an empty sale is refused with a toast and no dialog.
		assertEquals("No items to pay", ShadowToast.getTextOfLatestToast());

		typeCode("999");
		// An unknown code only shows a toast; no line is added.
		assertEquals("Item 999 not found", ShadowToast.getTextOfLatestToast());
		assertTrue(lines(sale).isEmpty());

		typeCode("111");
		// The second entry of the same code does not add a line; it raises the quantity to 2, as
		// checked below.
		typeCode("111");
		// Back from the manual input hands "+rg": the sale stays as it was.
		ShadowActivity.IntentForResult req = menu(sale, R.id.checkout_manual, ManualInputSearchActivity.class, 10);
		ManualInputSearchActivity m = Robolectric.buildActivity(ManualInputSearchActivity.class, req.intent).setup().get();
		m.onBackPressed();
		back(sale, req, m);
		assertEquals(Arrays.asList("111|Soap|2|10.00|20.00"), lines(sale));
		// Started without extras, the manual input shows its own title and button.
		m = Robolectric.buildActivity(ManualInputSearchActivity.class).setup().get();
		assertEquals("Enter Code", ((TextView) m.findViewById(R.id.search_manual_title)).getText().toString());
		assertEquals("Search", ((TextView) m.findViewById(R.id.btnSearch)).getText().toString());

		pay("19.99");
		// Tendering 19.99 against 20.00 is refused with nothing stored and stock left at 20.
		assertEquals("Amount tendered is less than the total 20.00", ShadowToast.getTextOfLatestToast());
		assertTrue(db.getTransactionDetails(1).isEmpty());
		assertEquals(20, db.getSingleItem("111").getQuantity());

		// Quantity 0 takes the line off.
		sale.onActivityResult(500, 500, new Intent().putExtra("item", "111").putExtra("quantity", "0"));
		assertTrue(lines(sale).isEmpty());
		// The sale number stays at 1 because nothing has been paid yet.
		assertEquals("1", text(sale, R.id.transactionID));

		// Exactly the total shown is enough, though its doubles add up to a hair more.
		db.addItemQuantity(new ItemQuantity("333", "Milk", 5, 15.0));
		db.addItemQuantity(new ItemQuantity("444", "Rice", 5, 12.1));
		db.addItemQuantity(new ItemQuantity("555", "Oil", 5, 32.2));
		typeCode("333");
		typeCode("444");
		typeCode("555");
		assertEquals("59.30", text(sale, R.id.total));
		// One cent under the shown total is refused, while the shown 59.30 is accepted and its
		// zero change is displayed as ".00".
		pay("59.29");
		assertEquals("Amount tendered is less than the total 59.30", ShadowToast.getTextOfLatestToast());
		pay("59.30");
		assertEquals(".00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(3, db.getTransactionDetails(1).size());
		// All three lines are stored under transaction 1, and Oil drops from 5 to 4.
		assertEquals(4, db.getSingleItem("555").getQuantity());

		// The reversed transactions open from the sale's menu.
		sale.onOptionsItemSelected(new RoboMenuItem(R.id.checkout_reversed));
		assertEquals(SingleReversedActivity.class.getName(),
				shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedThenRecalledAndPaid() {
		typeCode("111");
		typeCode("222");
		// Saving stores the open sale as transaction 1, clears the lines and moves on to number 2.
		sale.onOptionsItemSelected(new RoboMenuItem(R.id.checkout_save));
		assertEquals("Transaction 1 saved", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(sale, R.id.transactionID));
		assertTrue(lines(sale).isEmpty());
		typeCode("222");
		// Transaction 2 is paid with the exact 2.50, so the screen moves on to 3.
		pay("2.50");
		assertEquals("3", text(sale, R.id.transactionID));

		// Recalls with request code 100, first an unknown number and then the saved one.
		for (String id : new String[] { "9", "1" }) {
			ShadowActivity.IntentForResult req = menu(sale, R.id.checkout_recall, SearchSavedActivity.class, 100);
			SearchSavedActivity s = Robolectric.buildActivity(SearchSavedActivity.class, req.intent).setup().get();
			((EditText) s.findViewById(R.id.reverse_transaction_id)).setText(id);
			s.getTransDetails(null);
			back(sale, req, s);
		}
		// The latest toast is still the one for number 9, so recalling 1 showed no toast. The
		// recalled lines and number replace the open sale.
		assertEquals("Transaction 9 not found", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(sale, R.id.transactionID));
		assertEquals(Arrays.asList("111|Soap|1|10.00|10.00", "222|Bread|1|2.50|2.50"), lines(sale));

		pay("12.50");
		assertEquals(2, db.getTransactionDetails(1).size());
		// Paying the recalled sale stores its two lines and removes it from the saved
		// transactions.
		assertTrue(db.getSavedTransaction(1).isEmpty());
		assertEquals(19, db.getSingleItem("111").getQuantity());
		// The next number follows the highest one used, not the recalled one.
		assertEquals("3", text(sale, R.id.transactionID));
	}

	@Test
	public void searchLooksUpACodeThenSellsItIntoTheSale() {
		ShadowActivity.IntentForResult req = menu(sale, R.id.checkout_search, SearchActivity.class, 10);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, req.intent).setup().get();

		// The search screen starts the manual input with the same request code 10 that the sale
		// uses.
		search.initManual(null);
		ShadowActivity.IntentForResult manual = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(10, manual.requestCode);
		ManualInputSearchActivity m = Robolectric.buildActivity(ManualInputSearchActivity.class, manual.intent).setup().get();
		((EditText) m.findViewById(R.id.search_manual_code)).setText("222");
		m.getCode(null);
		back(search, manual, m);
		assertEquals("Bread", text(search, R.id.item_description));
		assertEquals("2.50", text(search, R.id.item_price));

		// Selling from the search screen finishes it with a result that the sale turns into one
		// Bread line.
		search.sellItem(null);
		back(sale, req, search);
		assertEquals(Arrays.asList("222|Bread|1|2.50|2.50"), lines(sale));
	}

	@Test
	public void paidSaleReversedShownAndListed() {
		typeCode("111");
		typeCode("111");
		pay("50");
		// Two Soap at 10 make 20, paid with 50, so stock goes from 20 to 18.
		assertEquals(18, db.getSingleItem("111").getQuantity());

		SingleReversedActivity single = Robolectric.buildActivity(SingleReversedActivity.class).setup().get();
		// The reversal screen opens from the single-reversal menu with request code 50.
		ShadowActivity.IntentForResult req = menu(single, R.id.action_return_trans_manual, ReverseTransactionActivity.class, 50);
		ReverseTransactionActivity r = Robolectric.buildActivity(ReverseTransactionActivity.class, req.intent).setup().get();
		EditText number = (EditText) r.findViewById(R.id.reverse_transaction_id);
		// No sale 7: an error on the field, nothing reversed, the screen stays.
		number.setText("7");
		r.reverseTransaction(null);
		assertNotNull(number.getError());
		assertFalse(r.isFinishing());
		assertTrue(db.getReversedTransaction(7).isEmpty());

		number.setText("1");
		((EditText) r.findViewById(R.id.reverse_remarks)).setText("Wrong item");
		r.reverseTransaction(null);
		// The reversal hands the transaction number back as the "transaction" extra.
		assertEquals("1", shadowOf(r).getResultIntent().getStringExtra("transaction"));
		back(single, req, r);

		// The reversal returns both units to stock and removes the sale rows. The screen shows the
		// total of 20.00 and the change of 50 − 20 = 30.00.
		assertEquals(20, db.getSingleItem("111").getQuantity());
		assertTrue(db.getTransactionDetails(1).isEmpty());
		assertTrue(audited("ReverseTransaction - 1"));
		assertEquals("1", text(single, R.id.transactionID));
		assertEquals("boss", text(single, R.id.return_entered_by));
		assertEquals("Wrong item", text(single, R.id.reversal_remarks));
		assertEquals("20.00", text(single, R.id.total));
		assertEquals("30.00", text(single, R.id.change));

		// Back hands "+rg": nothing more is reversed.
		req = menu(single, R.id.action_return_trans_manual, ReverseTransactionActivity.class, 50);
		r = Robolectric.buildActivity(ReverseTransactionActivity.class, req.intent).setup().get();
		r.onBackPressed();
		assertEquals("+rg", shadowOf(r).getResultIntent().getStringExtra("transaction"));

		// AllReversedActivity lists it for today, picked as first and second date.
		AllReversedActivity all = Robolectric.buildActivity(AllReversedActivity.class).setup().get();
		all.onOptionsItemSelected(new RoboMenuItem(R.id.action_return_refresh));
		Calendar c = Calendar.getInstance();
		// Two pickers open in turn, the start and the end of the range, and today is chosen for
		// both.
		for (int i = 0; i < 2; i++) {
			android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
			d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		ListView list = (ListView) all.findViewById(R.id.listRevTrans);
		assertEquals(1, list.getAdapter().getCount());
		// The list's items are the reversed transaction numbers as strings.
		assertEquals("1", list.getAdapter().getItem(0));
		assertEquals("1", text(all, R.id.totalTransactions));
	}
}
