/*
 * Lets the user change a password from a form prefilled with the username stored in default shared
 * preferences under "user_name". onCreate binds the text fields. The action_user_password action
 * bar item runs the checks in onOptionsItemSelected: it looks the user up through DatabaseHandler,
 * rejects accounts whose status is "Inactive", and verifies the old password with
 * DatabaseHandler.checkPassword. The new password must differ from the old one, match its
 * confirmation and be at least 4 characters long. On success it stores the new credential, writes
 * an audit trail entry, opens SplashActivity and closes this screen.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalvolix.mobileepos.rows.credList;

import java.util.List;

public class UserPasswordActivity extends Activity {
	
	TextView txtUsername, txtPassword, txtPasswordConfirm, txtTitle, oldPassword;
	View focusView = null;
	final DatabaseHandler db = new DatabaseHandler(this);
	String user, type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requests the split action bar on narrow screens before the content view is inflated.
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_password);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults to an empty string when nothing is stored, which leaves the username field
        // blank.
        user = settings.getString("user_name", "");
        type = settings.getString("acc_type", "");
		
        txtUsername = (TextView) findViewById(R.id.txtUsernameUser);
        txtPassword = (TextView) findViewById(R.id.txtPasswordUser);
        oldPassword = (TextView) findViewById(R.id.oldPasswordUser);
        txtPasswordConfirm = (TextView) findViewById(R.id.txtPasswordConfirmUser);
        
        txtUsername.setText(user);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean returnType = false;
		if (item.getItemId() == R.id.action_user_password) {

			Boolean error = false;
			String username = txtUsername.getText().toString();
			String oldpw = oldPassword.getText().toString();
			String pw = txtPassword.getText().toString();
			String pwconf = txtPasswordConfirm.getText().toString();

			// The username is read from the editable field, not from preferences, so whatever is
			// typed there is what gets checked and changed.
			Boolean usrExist = db.userExists(username);
			if (usrExist) {
				List<credList> userDetails = db.getUserDetails(username);

				// Only the first row of the details list is used for both the stored password and
				// the status.
				String currPw = userDetails.get(0).getPassword();
				txtUsername.setError(null);

				// Status is compared with the exact string "Inactive"; any other value counts as
				// enabled.
				if (userDetails.get(0).getAccStatus().equals("Inactive")) {
					txtUsername.setError(getString(R.string.error_account_disabled));
					txtUsername.requestFocus();
				} else {
					// The typed old password is checked against the stored value through
					// checkPassword rather than by plain string equality.
					if (DatabaseHandler.checkPassword(oldpw, currPw)) {

						// A new password equal to the old one is rejected. The save block sits in
						// the other branch, so nothing is written here.
						if (oldpw.equals(pw)) {
							txtPassword.setError("Invalid Password");
							focusView = txtPassword;
						} else {
							if (pw.equals(pwconf)) {
								// Length is checked only after the two entries match. For example,
								// "abc"/"abc" gives "Password too short", while "abcd"/"abcd"
								// passes.
								if (pw.length() < 4) {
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

							if (!error) {
								db.modifyCredentials(username, pw);
								// The audit actor is read again from preferences, while the action
								// text names the account whose password changed. These two can
								// differ, because the username field is editable.
								String user = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("user_name", "");
								rwdate ddt = new rwdate();
								// The date is recorded as the yyyyMMdd int that rwdate produces.
								db.addAuditTrail(ddt.getDate(), "ChangePasswordUsr - " + username, user);

								// Auto Close Activity
								Intent p = new Intent(UserPasswordActivity.this, SplashActivity.class);
								// Starting SplashActivity and then finishing takes this screen off
								// the back stack.
								startActivity(p);
								finish();
							} else {
								error = false;
							}

							oldPassword.setError(null);
						}
						oldPassword.setError(null);
					} else { // old password mismatch
						oldPassword.setError("Wrong Password");
						focusView = txtPasswordConfirm;
					}
				}

			} else {
				txtUsername.setError("User does not exist");
				focusView = txtPasswordConfirm;
			}

			// The item counts as handled whatever the validation outcome, so the framework does
			// not process it any further.
			returnType = true;
		} else {
			returnType = super.onOptionsItemSelected(item);
		}
		return returnType;
	}
}
