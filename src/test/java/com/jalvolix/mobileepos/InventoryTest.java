/*
 * Robolectric tests for the inventory screen, ReceiveItemsActivity, and the screens it opens. Each
 * test seeds a fresh DatabaseHandler and the default shared preferences with the logged-in user
 * "boss", then drives activities through menu items, list clicks and dialog buttons. Results are
 * checked by reading list rows back from the adapters, looking items up in the database, reading
 * toasts and searching the audit trail. A screen that the inventory starts is built on its own
 * from the captured intent and changes only the database, so a test calls comeBack before it reads
 * the inventory list again.
 */
package com.jalvolix.mobileepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
	/**
	 * Shared by the helpers below; ctl and inv stay null until openInventory runs, so any helper
	 * that touches inv must come after it.
	 */
	Context ctx;
	DatabaseHandler db;
	ActivityController<ReceiveItemsActivity> ctl;
	ReceiveItemsActivity inv;

	@Before
	public void setUp() {
		// The user row gives audited a "boss" entry to match, and logIn makes it an Admin because
		// a Normal account is turned away on start.
		ctx = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(ctx);
		db.addUser("boss", "secret1", "Admin", "Active");
		logIn("Admin");
	}

	/**
	 * commit writes synchronously, so the activity built right after already reads the new
	 * user_name and acc_type.
	 */
	void logIn(String type) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("user_name", "boss").putString("acc_type", type).commit();
	}

	void openInventory() {
		// setup drives the activity through create, start and resume, so its list is filled before
		// the first check.
		ctl = Robolectric.buildActivity(ReceiveItemsActivity.class).setup();
		inv = ctl.get();
	}

	/** Leaves the screen for another and comes back to it, as after a screen it opened. */
	void comeBack() {
		// The tests read the inventory rows only after this full pause-to-resume cycle, which is
		// how changes made by another screen show up in the list.
		ctl.pause().stop().restart().start().resume();
	}

	/** What each row of a list shows, its texts joined by "|". */
	static List<String> rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		ListAdapter ad = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// When the list has no adapter the loop ends at once and the result is an empty list, the
		// same as for an adapter with no rows.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Every row must be a ViewGroup whose children are all TextViews; any other child view
			// would throw ClassCastException in the cast below.
			android.view.ViewGroup row = (android.view.ViewGroup) ad.getView(i, null, list);
			StringBuilder s = new StringBuilder();
			for (int c = 0; c < row.getChildCount(); c++) {
				// Row cells "A1", "Apple", "12" and "1,234.50" become "A1|Apple|12|1,234.50", with
				// no separator before the first cell.
				s.append(c > 0 ? "|" : "").append(((TextView) row.getChildAt(c)).getText());
			}
			out.add(s.toString());
		}
		return out;
	}

	boolean audited(String event) {
		for (ItemAudit i : db.getAuditTrail()) {
			// Only an exact match on the event text counts, and it must also be made by "boss",
			// the user that setUp logs in.
			if (i.getEvent().equals(event) && i.getUser().equals("boss")) return true;
		}
		return false;
	}

	Intent menu(int id) {
		// The menu item must report that it was handled. Idling the main looper lets posted work
		// run first, and the returned intent is null if no screen was started.
		assertTrue(inv.onOptionsItemSelected(new RoboMenuItem(id)));
		idle();
		return shadowOf(inv).getNextStartedActivity();
	}

	/** Taps the list row, then picks an entry of the dialog it offers. */
	void tapItem(int position, int option) {
		ListView list = (ListView) inv.findViewById(R.id.receiveItemsItems);
		// The position also serves as the row id; the view is null because the list's click
		// listener does not need it in these tests.
		list.performItemClick(null, position, position);
		// The option indexes used below are 0 for the quantity screen, 1 for the price screen and
		// 2 for the delete confirmation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		idle();
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void addItemIsStoredAuditedAndListed() {
		openInventory();
		assertTrue(rows(inv, R.id.receiveItemsItems).isEmpty());
		// The Add Item menu entry must start AddItemActivity for a result with request code 1.
		inv.onOptionsItemSelected(new RoboMenuItem(R.id.receive_add_item));
		ShadowActivity.IntentForResult r = shadowOf(inv).getNextStartedActivityForResult();
		assertEquals(AddItemActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(1, r.requestCode);

		AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class, r.intent).setup().get();
		type(add, R.id.add_bar, "A1");
		type(add, R.id.add_description, "Apple");
		type(add, R.id.add_quantity, "12");
		// The price 1234.5 comes back in the list as "1,234.50", with thousands grouping and two
		// decimals.
		type(add, R.id.add_price, "1234.5");
		add.addItem(null);
		assertTrue(add.isFinishing());
		assertEquals(12, db.getSingleItem("A1").getQuantity());
		assertTrue(audited("INV - AddItem - A1 - 12 - 1234.5"));

		comeBack();
		assertEquals("[A1|Apple|12|1,234.50]", rows(inv, R.id.receiveItemsItems).toString());
	}

	@Test
	public void addItemRefusesEmptyFieldsAndExistingCode() {
		db.addItemQuantity(new ItemQuantity("A1", "Apple", 5, 1.0));
		AddItemActivity add = Robolectric.buildActivity(AddItemActivity.class).setup().get();
		// With all four fields left empty, each one must carry an error and the screen must stay
		// open.
		add.addItem(null);
		for (int id : new int[] {R.id.add_bar, R.id.add_description, R.id.add_quantity, R.id.add_price}) {
			assertNotNull(((TextView) add.findViewById(id)).getError());
		}
		assertFalse(add.isFinishing());

		type(add, R.id.add_bar, "A1");
		type(add, R.id.add_description, "Other");
		type(add, R.id.add_quantity, "1");
		// A lone "." counts as an invalid price, not as zero.
		type(add, R.id.add_price, ".");
		add.addItem(null);
		assertEquals("Invalid price", ((TextView) add.findViewById(R.id.add_price)).getError().toString());
		assertFalse(add.isFinishing());
		type(add, R.id.add_price, "9");
		add.addItem(null);
		// A code that is already stored is refused with a toast. The row count and the stored name
		// show the first item was not overwritten.
		assertEquals("Item A1 already exist", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getAllItemsQuantity().size());
		assertEquals("Apple", db.getSingleItem("A1").getName());
	}

	@Test
	public void setQuantityAndPriceFromTheList() {
		db.addItemQuantity(new ItemQuantity("A1", "Apple", 5, 2.5));
		openInventory();

		tapItem(0, 0);
		Intent q = shadowOf(inv).getNextStartedActivity();
		assertEquals(AddQuantityActivity.class.getName(), q.getComponent().getClassName());
		// The "target" extra marks the caller, so AddQuantityActivity writes to the inventory
		// instead of to a sale; its field starts at the stored quantity of 5.
		assertEquals("inventory", q.getStringExtra("target"));
		AddQuantityActivity aq = Robolectric.buildActivity(AddQuantityActivity.class, q).setup().get();
		assertEquals("5", ((TextView) aq.findViewById(R.id.add_quantity_quantity)).getText().toString());
		// An empty quantity is refused and the screen stays open; 7 is then accepted and audited.
		type(aq, R.id.add_quantity_quantity, "");
		aq.setQuantity(null);
		assertEquals("Invalid quantity", ((TextView) aq.findViewById(R.id.add_quantity_quantity)).getError().toString());
		assertFalse(aq.isFinishing());
		type(aq, R.id.add_quantity_quantity, "7");
		aq.setQuantity(null);
		assertTrue(audited("SetQuantity - A1 - 7"));
		comeBack();
		assertEquals("[A1|Apple|7|2.50]", rows(inv, R.id.receiveItemsItems).toString());

		tapItem(0, 1);
		Intent p = shadowOf(inv).getNextStartedActivity();
		assertEquals(SetPriceActivity.class.getName(), p.getComponent().getClassName());
		SetPriceActivity sp = Robolectric.buildActivity(SetPriceActivity.class, p).setup().get();
		assertEquals("Apple", ((TextView) sp.findViewById(R.id.price_description)).getText().toString());
		// Both an empty price and "." are refused, and the stored 2.5 must survive both attempts.
		for (String bad : new String[] {"", "."}) {
			type(sp, R.id.price_price, bad);
			sp.setPrice(null);
			assertEquals("Invalid price", ((TextView) sp.findViewById(R.id.price_price)).getError().toString());
			assertFalse(sp.isFinishing());
		}
		assertEquals(2.5, db.getSingleItem("A1").getPrice(), 0);
		type(sp, R.id.price_price, "3.25");
		sp.setPrice(null);
		assertTrue(audited("SetPrice - A1 - 3.25"));

		comeBack();
		assertEquals("[A1|Apple|7|3.25]", rows(inv, R.id.receiveItemsItems).toString());
	}

	@Test
	public void deleteItemAfterConfirmation() {
		db.addItemQuantity(new ItemQuantity("A1", "Apple", 5, 2.5));
		db.addItemQuantity(new ItemQuantity("B2", "Bread", 3, 4.0));
		openInventory();

		tapItem(0, 2);
		// Cancel on the confirmation keeps both rows; only the second delete, confirmed with the
		// positive button, removes A1.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, rows(inv, R.id.receiveItemsItems).size());

		tapItem(0, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("[B2|Bread|3|4.00]", rows(inv, R.id.receiveItemsItems).toString());
		assertNull(db.getSingleItem("A1"));
		assertTrue(audited("INV - DeleteItem - A1"));

		Intent d = menu(R.id.receive_deleted_items);
		assertEquals(DeletedItemsActivity.class.getName(), d.getComponent().getClassName());
		DeletedItemsActivity del = Robolectric.buildActivity(DeletedItemsActivity.class, d).setup().get();
		// The deleted-items screen reuses the receiveItemsItems list id and shows an empty
		// quantity cell for A1.
		assertEquals("[A1|Apple||2.50]", rows(del, R.id.receiveItemsItems).toString());
	}

	@Test
	public void soldItemDeletedStaysInTheDailyReportAndTheReversal() {
		db.addItemQuantity(new ItemQuantity("A1", "Apple", 5, 2.5));
		db.addItemQuantity(new ItemQuantity("B2", "Bread", 3, 4.0));
		List<ItemSales> sale = new ArrayList<ItemSales>();
		// Both lines belong to transaction 1. The arguments are quantity, unit price, line total,
		// tendered, change, seller, shown date and numeric report date.
		sale.add(new ItemSales(1, "A1", "Apple", 2, 2.5, 5.0, 10.0, 1.0, "boss", "28/02/2024", 20240228));
		sale.add(new ItemSales(1, "B2", "Bread", 1, 4.0, 4.0, 10.0, 1.0, "boss", "28/02/2024", 20240228));
		db.addItemSales(sale);
		openInventory();
		tapItem(0, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(db.getSingleItem("A1"));

		SalesReportActivity report = Robolectric.buildActivity(SalesReportActivity.class).setup().get();
		report.onOptionsItemSelected(new RoboMenuItem(R.id.action_reports_refresh));
		// The first pick is the start of the range and the second is the end; the same day is
		// picked for both.
		ReportsTest.pick(2024, 1, 28);
		ReportsTest.pick(2024, 1, 28);
		// The report still names Apple after A1 was deleted, because it reads the stored sales
		// lines.
		assertEquals("[Apple|2|5.00, Bread|1|4.00]", ReportsTest.salesRows(report, R.id.transSalesReport).toString());

		// The reversal skips the deleted item's stock and returns the rest.
		ReverseTransactionActivity r = Robolectric.buildActivity(ReverseTransactionActivity.class).setup().get();
		type(r, R.id.reverse_transaction_id, "1");
		r.reverseTransaction(null);
		assertTrue(db.getTransactionDetails(1).isEmpty());
		// Both sale lines move to the reversed table. B2 goes from 3 to 2 with the sale and back
		// to 3 with the reversal, while A1 is not recreated.
		assertEquals(2, db.getReversedTransaction(1).size());
		assertEquals(3, db.getSingleItem("B2").getQuantity());
		assertNull(db.getSingleItem("A1"));
	}

	File uploadFile(String text) throws Exception {
		// The import reads PointofSale/import/upload.txt under external storage; mkdirs creates
		// the folders when they are missing.
		File dir = new File(Environment.getExternalStorageDirectory(), "PointofSale/import");
		dir.mkdirs();
		File f = new File(dir, "upload.txt");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/** Starts the import from the menu, answering the replace question with the given button. */
	void runImport(int button) {
		// The import menu entry first asks whether stored items should be replaced, and the
		// clicked button answers that question.
		inv.onOptionsItemSelected(new RoboMenuItem(R.id.receive_import));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		Intent i = shadowOf(inv).getNextStartedActivity();
		assertEquals(ImportLoadingActivity.class.getName(), i.getComponent().getClassName());
		// Building ImportLoadingActivity runs the load itself; the tests then check its toast and
		// the stored rows.
		Robolectric.buildActivity(ImportLoadingActivity.class, i).setup();
	}

	@Test
	public void importKeepsOrReplacesStoredItemsAsAnswered() throws Exception {
		db.addItemQuantity(new ItemQuantity("A1", "Apple", 5, 2.5));
		// Each line holds code, name, quantity and price separated by commas. A1 clashes with the
		// stored Apple and B2 is new.
		uploadFile("A1,Apricot,9,1.5\nB2,Bread,3,2\n");
		openInventory();

		// The negative answer keeps the stored A1 as Apple with 5 at 2.50 and only adds B2.
		runImport(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("loading completed", ShadowToast.getTextOfLatestToast());
		comeBack();
		assertEquals("[A1|Apple|5|2.50, B2|Bread|3|2.00]", rows(inv, R.id.receiveItemsItems).toString());

		// The positive answer overwrites A1 with the file's Apricot, 9 at 1.50.
		runImport(DialogInterface.BUTTON_POSITIVE);
		comeBack();
		assertEquals("[A1|Apricot|9|1.50, B2|Bread|3|2.00]", rows(inv, R.id.receiveItemsItems).toString());
	}

	@Test
	public void malformedImportLineImportsNothing() throws Exception {
		// "many" is not a number, so the whole file is rejected and even the valid B2 line is not
		// stored.
		uploadFile("B2,Bread,3,2\nC3,Cheese,many,1\n");
		openInventory();
		runImport(DialogInterface.BUTTON_POSITIVE);
		assertEquals("system error", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getAllItemsQuantity().size());
	}

	@Test
	public void normalAccountIsRefused() {
		// A Normal account gets the denial toast and the inventory screen finishes at once.
		logIn("Normal");
		openInventory();
		assertEquals("Inventory module access denied", ShadowToast.getTextOfLatestToast());
		assertTrue(inv.isFinishing());
	}
}
