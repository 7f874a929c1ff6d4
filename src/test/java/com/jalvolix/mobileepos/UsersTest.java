/*
 * Robolectric tests that drive the user-management screens (add user, change account type, change
 * account status, reset password) and the login screen, then check the results in the database,
 * toasts, field errors and the audit trail. Before each test, setUp stores an admin "boss" and a
 * normal user "clerk" and writes boss into the default shared preferences as the logged-in admin.
 * The helper methods then open a screen fully, fill its text fields, check radio buttons by their
 * label and fire the accept action. Assertions read rows back through DatabaseHandler and inspect
 * the next started activity and whether the screen is finishing.
 */
package com.jalvolix.mobileepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
	/**
	 * Both fields are assigned in setUp before every test, so each test works on the two seeded
	 * users.
	 */
	Context ctx;
	DatabaseHandler db;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(ctx);
		// Both accounts get the password "secret1", which later tests compare against to show a
		// refused change left the stored hash alone.
		db.addUser("boss", "secret1", "Admin", "Active");
		db.addUser("clerk", "secret1", "Normal", "Active");
		// Logging in as an admin lets the admin-only screens open, and audit entries are expected
		// under boss.
		logIn("boss", "Admin");
	}

	void logIn(String user, String type) {
		// commit() writes synchronously, so the values are stored before the next activity is
		// built and reads them.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("user_name", user).putString("acc_type", type).commit();
	}

	<T extends Activity> T open(Class<T> cls) {
		// setup() runs the activity through its creation lifecycle, so its views exist and any
		// checks in onCreate have already run.
		return Robolectric.buildActivity(cls).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static CharSequence error(Activity a, int id) {
		// getError returns null when no error was set, so an assertEquals against a message fails
		// instead of passing by accident.
		return ((TextView) a.findViewById(id)).getError();
	}

	/** Checks the radio button labelled label in the group. */
	static void choose(Activity a, int group, String label) {
		RadioGroup g = (RadioGroup) a.findViewById(group);
		// Every button whose text matches is checked; if none matches, the group is left
		// unchanged. Each child is cast to RadioButton.
		for (int i = 0; i < g.getChildCount(); i++) {
			RadioButton b = (RadioButton) g.getChildAt(i);
			if (b.getText().toString().equals(label)) {
				b.setChecked(true);
			}
		}
	}

	static void accept(Activity a) {
		// Calls the menu handler directly with a fake item carrying the accept id, instead of
		// clicking a view.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.user_management_accept));
	}

	boolean audited(String event) {
		for (ItemAudit i : db.getAuditTrail()) {
			// Requires an exact event match and the user boss, e.g. "ChangeType - clerk - Admin"
			// logged by the admin who made the change.
			if (i.getEvent().equals(event) && i.getUser().equals("boss")) return true;
		}
		return false;
	}

	AddUser addUser(String user, String pw, String conf) {
		AddUser a = open(AddUser.class);
		type(a, R.id.txtUsername, user);
		type(a, R.id.txtPassword, pw);
		type(a, R.id.txtPasswordConfirm, conf);
		// Admin and Inactive are always chosen so that addUserStoresAndAudits can check that both
		// choices reached the stored row.
		choose(a, R.id.radioAccType, "Admin");
		choose(a, R.id.radioStatus, "Inactive");
		accept(a);
		return a;
	}

	@Test
	public void addUserStoresAndAudits() {
		addUser("cashier", "passw0rd", "passw0rd");
		assertEquals("User cashier added", ShadowToast.getTextOfLatestToast());
		assertTrue(DatabaseHandler.checkPassword("passw0rd", db.getUserDetails("cashier").get(0).getPassword()));
		assertEquals("Admin", db.getUserDetails("cashier").get(0).getAccType());
		assertEquals("Inactive", db.getUserDetails("cashier").get(0).getAccStatus());
		assertTrue(audited("AddUSer - cashier"));
	}

	@Test
	public void addUserRefusesBadInput() {
		// Each call opens a new AddUser screen. The four cases are a short password, mismatched
		// confirmation, a two-letter name and the existing name clerk.
		assertEquals("Password too short", error(addUser("cashier", "abc", "abc"), R.id.txtPassword));
		assertEquals("Passwords are different",
				error(addUser("cashier", "passw0rd", "passw0rx"), R.id.txtPasswordConfirm));
		assertEquals("Username too short", error(addUser("ab", "passw0rd", "passw0rd"), R.id.txtUsername));
		assertEquals("User already exist", error(addUser("clerk", "passw0rd", "passw0rd"), R.id.txtUsername));
		// None of the refused inputs wrote a row: the count stays at the two seeded users, and
		// clerk's password hash still matches "secret1".
		assertFalse(db.userExists("cashier"));
		assertFalse(db.userExists("ab"));
		assertTrue(DatabaseHandler.checkPassword("secret1", db.getUserDetails("clerk").get(0).getPassword()));
		assertEquals(2, db.getAllUsers().size());
	}

	@Test
	public void changeAccountType() {
		ChangeAccountType a = open(ChangeAccountType.class);
		type(a, R.id.txtUsername, "clerk");
		choose(a, R.id.radioAccType, "Admin");
		accept(a);
		assertEquals("Admin", db.getUserDetails("clerk").get(0).getAccType());
		assertTrue(audited("ChangeType - clerk - Admin"));
		// A successful change starts AddUser and finishes this screen.
		assertEquals(AddUser.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// clerk is an admin now, so demote it again: boss is the only admin left
		a = open(ChangeAccountType.class);
		type(a, R.id.txtUsername, "clerk");
		choose(a, R.id.radioAccType, "Normal");
		accept(a);
		assertEquals("Normal", db.getUserDetails("clerk").get(0).getAccType());

		// With clerk demoted again, boss is the only admin, so demoting boss is refused and the
		// screen stays open.
		a = open(ChangeAccountType.class);
		type(a, R.id.txtUsername, "boss");
		choose(a, R.id.radioAccType, "Normal");
		accept(a);
		assertEquals("Cannot change type of the remaining system admin", ShadowToast.getTextOfLatestToast());
		assertEquals("Admin", db.getUserDetails("boss").get(0).getAccType());
		assertFalse(a.isFinishing());
	}

	@Test
	public void changeAccountStatus() {
		ChangeAccountStatus a = open(ChangeAccountStatus.class);
		type(a, R.id.txtUsername, "clerk");
		choose(a, R.id.radioStatus, "Inactive");
		accept(a);
		assertEquals("Inactive", db.getUserDetails("clerk").get(0).getAccStatus());
		assertTrue(audited("ChangeStatus - clerk - Inactive"));
		assertTrue(a.isFinishing());

		a = open(ChangeAccountStatus.class);
		type(a, R.id.txtUsername, "boss");
		choose(a, R.id.radioStatus, "Inactive");
		accept(a);
		assertEquals("Cannot deactivate the remaining system admin", ShadowToast.getTextOfLatestToast());
		assertEquals("Active", db.getUserDetails("boss").get(0).getAccStatus());

		a = open(ChangeAccountStatus.class);
		// No status is chosen; the unknown name alone sets the username error.
		type(a, R.id.txtUsername, "ghost");
		accept(a);
		assertEquals("User does not exist", error(a, R.id.txtUsername));
	}

	ResetPassword reset(String user, String pw, String conf) {
		ResetPassword a = open(ResetPassword.class);
		type(a, R.id.txtUsername, user);
		type(a, R.id.txtPassword, pw);
		type(a, R.id.txtPasswordConfirm, conf);
		// taps the accept button that the action bar shows
		ArrayList<View> found = new ArrayList<View>();
		// Finds the action bar's accept view by its text and clicks it. found.get(0) throws if no
		// view with the text "Accept" exists.
		a.getWindow().getDecorView().findViewsWithText(found, "Accept", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return a;
	}

	@Test
	public void resetPasswordThenLogIn() {
		ResetPassword a = reset("clerk", "n3wpass", "n3wpass");
		assertTrue(audited("ResetPassword - clerk"));
		assertEquals(AddUser.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// Logging in with the new password reaches MainActivity and stores clerk's type Normal,
		// which shows the reset replaced the stored hash.
		SplashActivity s = open(SplashActivity.class);
		type(s, R.id.txtLoginUsername, "clerk");
		type(s, R.id.txtLoginPassword, "n3wpass");
		s.findViewById(R.id.btnLogin).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Normal", PreferenceManager.getDefaultSharedPreferences(ctx).getString("acc_type", ""));
	}

	@Test
	public void resetPasswordRefusesBadInput() {
		ResetPassword a = reset("ghost", "n3wpass", "n3wpass");
		assertEquals("User does not exist", error(a, R.id.txtUsername));
		assertFalse(db.userExists("ghost"));
		assertFalse(a.isFinishing());
		assertEquals("Password too short", error(reset("clerk", "abc", "abc"), R.id.txtPassword));
		assertEquals("Passwords are different", error(reset("clerk", "n3wpass", "n3wpasx"), R.id.txtPasswordConfirm));
		assertTrue(DatabaseHandler.checkPassword("secret1", db.getUserDetails("clerk").get(0).getPassword()));

		// its own menu item reopens it
		a.onOptionsItemSelected(new RoboMenuItem(R.id.action_user_resetpw));
		assertEquals(ResetPassword.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void normalAccountRefused() {
		logIn("clerk", "Normal");
		Class<?>[] screens = {AddUser.class, ChangeAccountType.class, ChangeAccountStatus.class, ResetPassword.class};
		for (Class<?> c : screens) {
			Activity a = open(c.asSubclass(Activity.class));
			// The simple class name is the assertion message, so a failure names the screen that
			// stayed open for a Normal account.
			assertTrue(c.getSimpleName(), a.isFinishing());
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("access denied"));
		}
	}
}
