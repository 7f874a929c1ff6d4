/*
 * Robolectric tests for the daily, monthly, yearly, inventory and user reports. setUp stores two
 * items and four single-line sales over three transactions, including one from the previous year,
 * then logs in as Admin. The helpers drive the date pickers, hand the month or year picker's
 * result back to a report, and read list rows by view id. The expected totals are sums over those
 * seeded sales.
 */
package com.jalvolix.mobileepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	Context ctx;
	DatabaseHandler db;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(ctx);
		db.addUser("boss", "secret1", "Admin", "Active");
		// Soap starts at 50 and Bread at 40. The seeded sales take away 2 plus 3 Soap and 1 plus 2
		// Bread, which leaves the 45 and 37 that the inventory report expects.
		db.addItemQuantity(new ItemQuantity("A001", "Soap", 50, 2.5));
		db.addItemQuantity(new ItemQuantity("B002", "Bread", 40, 4.0));
		sell(1, "A001", "Soap", 2, 2.5, "28/02/2024", 20240228);
		sell(1, "B002", "Bread", 1, 4.0, "28/02/2024", 20240228);
		sell(2, "A001", "Soap", 3, 2.5, "02/03/2024", 20240302);
		sell(3, "B002", "Bread", 2, 4.0, "31/12/2023", 20231231);
		logIn("Admin");
	}

	void logIn(String type) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("user_name", "boss").putString("acc_type", type).commit();
	}

	/**
	 * Every sale is tendered 50 with the change worked out from it: 2 at 2.5 gives a total of 5.0
	 * and change of 45.0. reportDate is the same day written as a yyyyMMdd number.
	 */
	void sell(int trans, String code, String name, int qty, double price, String date, int reportDate) {
		List<ItemSales> sale = new ArrayList<ItemSales>();
		sale.add(new ItemSales(trans, code, name, qty, price, qty * price, 50.0, 50.0 - qty * price, "boss", date, reportDate));
		db.addItemSales(sale);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Each row the list shows, its views' texts joined by "|". */
	static List<String> rows(Activity a, int list, int... ids) {
		ListView lv = (ListView) a.findViewById(list);
		ListAdapter ad = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			List<String> cells = new ArrayList<String>();
			for (int id : ids) cells.add(((TextView) row.findViewById(id)).getText().toString());
			out.add(String.join("|", cells));
		}
		return out;
	}

	static List<String> salesRows(Activity a, int list) {
		return rows(a, list, R.id.sales_report_itemtype, R.id.sales_report_quantity, R.id.sales_report_total);
	}

	/**
	 * Depth-first search that returns the first ActionMenuView found, or null if the tree has
	 * none.
	 */
	static ActionMenuView actionMenu(View v) {
		if (v instanceof ActionMenuView) return (ActionMenuView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ActionMenuView m = actionMenu(((ViewGroup) v).getChildAt(i));
			if (m != null) return m;
		}
		return null;
	}

	/** Sets the shown date picker to the date and presses its OK button. */
	static void pick(int year, int month, int day) {
		// The latest dialog must be a DatePickerDialog. DatePicker months count from zero, so
		// month 1 is the second month.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Refresh, then the picker's choice handed back to the report (month < 0: the year picker). */
	static void choose(Activity report, int month, int year) {
		report.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports_refresh));
		ShadowActivity.IntentForResult req = shadowOf(report).getNextStartedActivityForResult();
		assertEquals(1, req.requestCode);
		Activity p;
		if (month < 0) {
			assertEquals(ChooseYearActivity.class.getName(), req.intent.getComponent().getClassName());
			ChooseYearActivity y = Robolectric.buildActivity(ChooseYearActivity.class, req.intent).setup().get();
			((NumberPicker) y.findViewById(R.id.yearPicker)).setValue(year);
			y.onClickSet(null);
			p = y;
		} else {
			assertEquals(ChooseMonthYearActivity.class.getName(), req.intent.getComponent().getClassName());
			ChooseMonthYearActivity m = Robolectric.buildActivity(ChooseMonthYearActivity.class, req.intent).setup().get();
			((NumberPicker) m.findViewById(R.id.monthPicker)).setValue(month);
			((NumberPicker) m.findViewById(R.id.yearPicker)).setValue(year);
			// A month picker value of 2 gives the title "(03/2024)", so the month picker counts
			// from zero.
			m.onClickSet(null);
			p = m;
		}
		shadowOf(report).receiveResult(req.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void dailyReportForOneDayForARangeAndForADayWithoutSales() {
		SalesReportActivity a = Robolectric.buildActivity(SalesReportActivity.class).setup().get();
		idle();

		// The refresh button in the action bar asks the dates.
		actionMenu(a.getWindow().getDecorView()).getMenu().findItem(R.id.action_reports_refresh).getActionView().performClick();
		pick(2024, 1, 28);
		pick(2024, 1, 28);
		// Soap 2 at 2.50 makes 5.00 and Bread 1 at 4.00 makes 4.00, so the grand total is 9.00.
		assertEquals(Arrays.asList("Soap|2|5.00", "Bread|1|4.00"), salesRows(a, R.id.transSalesReport));
		assertEquals("9.00", text(a, R.id.sales_report_grandtotal));
		assertEquals("Daily Sales Report (28/02/2024)", text(a, R.id.lblSalesReportTitle));

		// The range takes both days (by report date), not the sale of the year before.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports_refresh));
		pick(2024, 1, 28);
		DatePickerDialog second = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Once the first date is chosen, the second picker has a minimum date set, so the range
		// cannot end before it starts.
		assertTrue(second.getDatePicker().getMinDate() > 0);
		pick(2024, 2, 2);
		// Soap sums over both days, 2 + 3 = 5 for 12.50, and Bread adds 4.00, for a total of
		// 16.50.
		assertEquals(Arrays.asList("Soap|5|12.50", "Bread|1|4.00"), salesRows(a, R.id.transSalesReport));
		assertEquals("16.50", text(a, R.id.sales_report_grandtotal));
		assertEquals("Daily Sales Report (28/02/2024 - 02/03/2024)", text(a, R.id.lblSalesReportTitle));

		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports_refresh));
		pick(2024, 2, 1);
		pick(2024, 2, 1);
		// A day without sales shows a toast, empties the list and resets the grand total to
		// "0.00".
		assertEquals("No data for 01/03/2024", ShadowToast.getTextOfLatestToast());
		assertTrue(salesRows(a, R.id.transSalesReport).isEmpty());
		assertEquals("0.00", text(a, R.id.sales_report_grandtotal));
	}

	@Test
	public void monthlyReportShowsTheChosenMonth() {
		MonthlySalesReportActivity a = Robolectric.buildActivity(MonthlySalesReportActivity.class).setup().get();
		choose(a, 2, 2024);
		// The only sale in that month is transaction 2: 3 Soap at 2.50 makes 7.50.
		assertEquals(Arrays.asList("Soap|3|7.50"), salesRows(a, R.id.transMonthlySalesReport));
		assertEquals("7.50", text(a, R.id.monthly_sales_report_grandtotal));
		assertEquals("Monthly Sales Report (03/2024)", text(a, R.id.lblMonthlySalesReportTitle));

		choose(a, 5, 2024);
		assertEquals("No data for 06/2024", ShadowToast.getTextOfLatestToast());
		assertTrue(salesRows(a, R.id.transMonthlySalesReport).isEmpty());

		// Back on the picker chooses no month.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports_refresh));
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		ChooseMonthYearActivity m = Robolectric.buildActivity(ChooseMonthYearActivity.class, req.intent).setup().get();
		// Backing out of the picker returns a result that shows the cancel toast and leaves the
		// title without a month.
		m.onBackPressed();
		shadowOf(a).receiveResult(req.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("Month Selection Cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals("Monthly Sales Report", text(a, R.id.lblMonthlySalesReportTitle));
	}

	@Test
	public void yearlyReportShowsTheChosenYear() {
		YearlySalesReportActivity a = Robolectric.buildActivity(YearlySalesReportActivity.class).setup().get();
		choose(a, -1, 2024);
		// The year's total of 16.50 leaves out the 2 Bread sold in the previous year.
		assertEquals(Arrays.asList("Soap|5|12.50", "Bread|1|4.00"), salesRows(a, R.id.transYearlySalesReport));
		assertEquals("16.50", text(a, R.id.yearly_sales_report_grandtotal));
		assertEquals("Yearly Sales Report (2024)", text(a, R.id.lblYearlySalesReportTitle));
	}

	@Test
	public void inventoryReportListsTheStockLeft() {
		InventoryReportActivity a = Robolectric.buildActivity(InventoryReportActivity.class).setup().get();
		assertEquals(Arrays.asList("A001|Soap|45", "B002|Bread|37"), rows(a, R.id.inventoryReportItems,
				R.id.codeInventoryReport, R.id.descriptionInventoryReport, R.id.quantityInventoryReport));
	}

	@Test
	public void usersReportListsAndCountsTheUsers() {
		db.addUser("clerk", "secret2", "Normal", "Inactive");
		UsersReportActivity a = Robolectric.buildActivity(UsersReportActivity.class).setup().get();
		assertEquals(Arrays.asList("boss|Admin|Active", "clerk|Normal|Inactive"), rows(a, R.id.users_report_users,
				R.id.users_report_username, R.id.users_report_acctype, R.id.users_report_status));
		// The added user is Normal and Inactive while boss is Admin and Active, so each count is 1
		// and the total is 2.
		assertEquals("2", text(a, R.id.total));
		assertEquals("1", text(a, R.id.active));
		assertEquals("1", text(a, R.id.inactive));
		assertEquals("1", text(a, R.id.admin));
		assertEquals("1", text(a, R.id.normal));
	}

	@Test
	public void normalAccountIsRefusedTheReports() {
		logIn("Normal");
		Class<?>[] reports = { SalesReportActivity.class, MonthlySalesReportActivity.class,
				YearlySalesReportActivity.class, InventoryReportActivity.class, UsersReportActivity.class };
		for (Class<?> c : reports) {
			Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
			// The class name labels which report failed to finish for a Normal account; every
			// denial toast must end with "access denied".
			assertTrue(c.getSimpleName(), a.isFinishing());
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("access denied"));
		}
	}
}
