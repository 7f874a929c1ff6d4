package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Last step of the first run: stores the shop name and the first admin account, marks the first
 * run done and opens the login.
 */
public class RegisterAdminActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);
	TextView txtShopName, txtUsername, txtPassword, txtPasswordConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_admin);

		txtShopName = (TextView) findViewById(R.id.txtShopName);
		txtUsername = (TextView) findViewById(R.id.txtUsername);
		txtPassword = (TextView) findViewById(R.id.txtPassword);
		txtPasswordConfirm = (TextView) findViewById(R.id.txtPasswordConfirm);
	}

	/**
	 * All checks run, so several errors can show at once. The rules are those of AddUser, plus a
	 * shop name that isn't empty.
	 */
	public void register(View v) {
		Boolean error = false;
		String shop = txtShopName.getText().toString();
		String username = txtUsername.getText().toString();
		String pw = txtPassword.getText().toString();
		String pwconf = txtPasswordConfirm.getText().toString();

		if (shop.equals("")) {
			txtShopName.setError("Invalid shop name");
			error = true;
		}

		if (pw.equals(pwconf)) {
			if (pw.length() < 6) {
				txtPassword.setError("Password too short");
				error = true;
			} else {
				txtPassword.setError(null);
			}
		} else {
			txtPasswordConfirm.setError("Passwords are different");
			error = true;
		}

		if (username.length() < 3) {
			txtUsername.setError("Username too short");
			error = true;
		}

		if (db.userExists(username)) {
			txtUsername.setError("User already exist");
			error = true;
		}

		if (!error) {
			db.addShop(shop);
			db.addUser(username, pw, "Admin", "Active");

			rwdate ddt = new rwdate();
			db.addAuditTrail(ddt.getDate(), "RegisterAdmin - " + username, username);

			SharedPreferences prefs = getSharedPreferences("com.jalvolix.mobileepos", MODE_PRIVATE);
			prefs.edit().putBoolean("firstrun", false).commit();

			Intent i = new Intent(this, SplashActivity.class);
			startActivity(i);
			finish();
		}
	}
}
