/*
 * Robolectric tests for first-run registration in RegisterAdminActivity and for login in
 * SplashActivity. The helpers fill the form fields and click the real buttons. The tests then
 * check the stored shop and user, the hashed password, the firstrun flag, the saved login
 * preferences, the audit trail and the next started activity. Each test builds its own
 * DatabaseHandler on the Robolectric application context.
 */
package com.jalvolix.mobileepos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	Context ctx;
	DatabaseHandler db;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		db = new DatabaseHandler(ctx);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static CharSequence error(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getError();
	}

	/**
	 * Fills the shop name, user name and both password fields, then clicks Register; the activity
	 * is returned so its errors and started intents can be checked.
	 */
	RegisterAdminActivity register(String pw, String conf) {
		RegisterAdminActivity a = Robolectric.buildActivity(RegisterAdminActivity.class).setup().get();
		type(a, R.id.txtShopName, "Corner Shop");
		type(a, R.id.txtUsername, "boss");
		type(a, R.id.txtPassword, pw);
		type(a, R.id.txtPasswordConfirm, conf);
		a.findViewById(R.id.btnRegister).performClick();
		return a;
	}

	/**
	 * Types the credentials and clicks Login on a freshly built SplashActivity.
	 */
	SplashActivity logIn(String user, String pw) {
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		type(a, R.id.txtLoginUsername, user);
		type(a, R.id.txtLoginPassword, pw);
		a.findViewById(R.id.btnLogin).performClick();
		return a;
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	@Test
	public void registrationStoresShopAndAdmin() {
		RegisterAdminActivity a = register("secret1", "secret1");
		assertEquals("Corner Shop", db.getShop());
		String stored = db.getUserDetails("boss").get(0).getPassword();
		// The stored password must not contain the plain text, yet checkPassword must still accept
		// "secret1" against it.
		assertFalse(stored.contains("secret1"));
		assertTrue(DatabaseHandler.checkPassword("secret1", stored));
		assertEquals("Admin", db.getUserDetails("boss").get(0).getAccType());
		assertEquals("Active", db.getUserDetails("boss").get(0).getAccStatus());
		// Registration clears the firstrun flag in the app's named preferences, which default to
		// true when unset.
		assertFalse(ctx.getSharedPreferences("com.jalvolix.mobileepos", Context.MODE_PRIVATE).getBoolean("firstrun", true));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void registrationRefusesPasswordMismatch() {
		RegisterAdminActivity a = register("secret1", "secret2");
		// A mismatch puts the error on the confirmation field and stores nothing: no user, no
		// shop, firstrun still true, no next screen.
		assertEquals("Passwords are different", error(a, R.id.txtPasswordConfirm));
		assertFalse(db.userExists("boss"));
		assertNull(db.getShop());
		assertTrue(ctx.getSharedPreferences("com.jalvolix.mobileepos", Context.MODE_PRIVATE).getBoolean("firstrun", true));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loginOpensMainScreen() {
		db.addUser("boss", "secret1", "Admin", "Active");
		SplashActivity a = logIn("boss", "secret1");
		// A successful login saves the user name and account type in the default preferences,
		// where the other screens read them.
		assertEquals("boss", prefs().getString("user_name", ""));
		assertEquals("Admin", prefs().getString("acc_type", ""));
		ItemAudit last = db.getAuditTrail().get(0);
		assertEquals("Login", last.getEvent());
		assertEquals("boss", last.getUser());
		assertEquals(new rwdate().getDate(), last.getDate());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// An account saved before passwords were hashed still logs in with its plain password.
		db.getWritableDatabase().execSQL("INSERT INTO SystemUsers(Username,Password,AccType,AccStatus) VALUES('old','plain12','Normal','Active')");
		a = logIn("old", "plain12");
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusesWrongPasswordAndDisabledAccount() {
		db.addUser("boss", "secret1", "Admin", "Active");
		db.addUser("gone", "secret1", "Normal", "Inactive");

		SplashActivity a = logIn("boss", "secret2");
		// A wrong password marks the password field, while an unknown user marks the user name
		// field.
		assertNotNull(error(a, R.id.txtLoginPassword));
		assertNull(shadowOf(a).getNextStartedActivity());

		a = logIn("nobody", "secret1");
		assertNotNull(error(a, R.id.txtLoginUsername));
		assertNull(shadowOf(a).getNextStartedActivity());

		a = logIn("gone", "secret1");
		// An Inactive account is refused with the error_account_disabled string even though its
		// password is correct.
		assertEquals(ctx.getString(R.string.error_account_disabled), error(a, R.id.txtLoginUsername).toString());
		assertNull(shadowOf(a).getNextStartedActivity());

		// None of the three failed logins saved a user name or wrote an audit entry.
		assertEquals("", prefs().getString("user_name", ""));
		assertTrue(db.getAuditTrail().isEmpty());
	}
}
