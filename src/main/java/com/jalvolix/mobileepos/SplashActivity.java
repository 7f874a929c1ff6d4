package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jalvolix.mobileepos.rows.credList;

/**
 * Login screen. A good username and password of an active account store user_name and acc_type in
 * the default preferences, write a "Login" audit row and open MainActivity.
 */
public class SplashActivity extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);
	TextView txtUsername, txtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		txtUsername = (TextView) findViewById(R.id.txtLoginUsername);
		txtPassword = (TextView) findViewById(R.id.txtLoginPassword);
	}

	public void login(View v) {
		String username = txtUsername.getText().toString();
		String pw = txtPassword.getText().toString();

		txtUsername.setError(null);
		txtPassword.setError(null);

		if (!db.userExists(username)) {
			txtUsername.setError("User does not exist");
			txtUsername.requestFocus();
			return;
		}

		credList details = db.getUserDetails(username).get(0);

		if (!DatabaseHandler.checkPassword(pw, details.getPassword())) {
			txtPassword.setError("Wrong Password");
			txtPassword.requestFocus();
		} else if (details.getAccStatus().equals("Inactive")) {
			txtUsername.setError(getString(R.string.error_account_disabled));
			txtUsername.requestFocus();
		} else {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("user_name", username);
			editor.putString("acc_type", details.getAccType());
			editor.commit();

			rwdate ddt = new rwdate();
			db.addAuditTrail(ddt.getDate(), "Login", username);

			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}
}
