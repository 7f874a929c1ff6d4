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
import android.widget.TextView;
import android.widget.Toast;

/**
 * Admin-only screen that sets a new password for an existing user. Every reset is audited, and
 * success returns to AddUser.
 */
public class ResetPassword extends Activity {

	final DatabaseHandler db = new DatabaseHandler(this);

	View focusView = null;

	TextView txtUsername, txtPassword, txtPasswordConfirm, txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reset_password);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String type = settings.getString("acc_type", "");

		if (!type.equals("Admin")) {
			Context invContext = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			String msg = "Reset password module access denied";
			Toast toast = Toast.makeText(invContext, msg, duration);
			toast.show();
			finish();
		}

		txtUsername = (TextView) findViewById(R.id.txtUsername);
		txtPassword = (TextView) findViewById(R.id.txtPassword);
		txtPasswordConfirm = (TextView) findViewById(R.id.txtPasswordConfirm);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
	}

	/**
	 * The accept item's action view swallows clicks, so they are passed on to
	 * onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_users_add, menu);
		final MenuItem itemAccept = menu.findItem(R.id.user_management_accept);
		itemAccept.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionsItemSelected(itemAccept);
			}
		});
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.user_management_accept) {
			Boolean error = false;
			String username = txtUsername.getText().toString();
			String pw = txtPassword.getText().toString();
			String pwconf = txtPasswordConfirm.getText().toString();

			// Same password rules as AddUser: 6 or more characters, and matching.
			if (pw.equals(pwconf)) {
				if (pw.length() < 6) {
					txtPassword.setError("Password too short");
					focusView = txtPassword;
					error = true;
				} else {
					txtPassword.setError(null);
				}
			} else {
				txtPasswordConfirm.setError("Passwords are different");
				focusView = txtPasswordConfirm;
				error = true;
			}

			if (!db.userExists(username)) {
				txtUsername.setError("User does not exist");
				focusView = txtUsername;
				error = true;
			}

			if (!error) {
				db.modifyCredentials(username, pw);

				String user = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("user_name", "");
				rwdate ddt = new rwdate();
				db.addAuditTrail(ddt.getDate(), "ResetPassword - " + username, user);

				Context context = getApplicationContext();
				CharSequence text = "Password of " + username + " reset";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();

				Intent j = new Intent(this, AddUser.class);
				startActivity(j);
				finish();
			}
			return true;
		} else if (id == R.id.action_user_add) {
			Intent addUserIntent = new Intent(this, AddUser.class);
			startActivity(addUserIntent);
			return true;
		} else if (id == R.id.action_user_resetpw) {
			// Reopens this screen fresh and finishes the current one.
			Intent resetPasswordIntent = new Intent(this, ResetPassword.class);
			startActivity(resetPasswordIntent);
			finish();
			return true;
		} else if (id == R.id.action_user_changetype) {
			Intent changeTypeIntent = new Intent(this, ChangeAccountType.class);
			startActivity(changeTypeIntent);
			return true;
		} else if (id == R.id.action_user_actdea) {
			Intent changeStatusIntent = new Intent(this, ChangeAccountStatus.class);
			startActivity(changeStatusIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
