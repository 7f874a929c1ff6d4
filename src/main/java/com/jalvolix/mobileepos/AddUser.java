/*
 * Admin-only screen that creates a user account from a username, a password typed twice, an
 * account type and a status. The type and status are read from the labels of the checked radio
 * buttons. If the stored acc_type is not Admin, the user gets a toast and the activity is
 * finished. Creation runs when the accept action is chosen. The input is validated, and only if
 * every check passes is the user stored, an audit entry written under the current user name, and a
 * toast shown. The other menu actions open related user-management screens.
 */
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class AddUser extends Activity {

	TextView txtUsername;
	TextView txtPassword;
	TextView txtPasswordConfirm;
	TextView txtTitle;
	TextView lblUsername;
	TextView lblPassword;
	TextView lblPasswordConfirm;
	TextView lblAccType;
	TextView lblAccStatus;
	TextView lblOldPassword;
	TextView txtError1;
	TextView txtError2;
	TextView oldPassword;
	RadioGroup radioAccType;
	RadioGroup radioStatus;
	TableRow pw1;
	TableRow pw2;
	TableRow ty;
	TableRow st;
	TableRow op;
	View focusView = null;
	final DatabaseHandler db = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// UI options are set on the window before super.onCreate, so that the action bar can split
		// into a bottom bar on narrow screens.
		this.getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_user);
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// ------------------------------------------------------------------------------
		// Check user privilege for this activity
		// ------------------------------------------------------------------------------

		String username = sharedPreferences.getString("user_name", "");

		// Only admin accounts may add users
		if (!sharedPreferences.getString("acc_type", "").equals("Admin")) {
			Context invContext = getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			String msg = "Add user module access denied";
			Toast toast = Toast.makeText(invContext, msg, duration);
			toast.show();
			// finish() only schedules the close, so the rest of onCreate still runs and binds the
			// views.
			finish();
		}
		
		pw1 = (TableRow) findViewById(R.id.tr3); 
		pw2 = (TableRow) findViewById(R.id.tr4); 
		ty = (TableRow) findViewById(R.id.tr5); 
		st = (TableRow) findViewById(R.id.tr6); 
		op = (TableRow) findViewById(R.id.tr8); 
		
		txtUsername = (TextView) findViewById(R.id.txtUsername);
		txtPassword = (TextView) findViewById(R.id.txtPassword);
		oldPassword = (TextView) findViewById(R.id.txtPasswordConfirm);
		txtPasswordConfirm = (TextView) findViewById(R.id.txtPasswordConfirm);
		lblAccType = (TextView) findViewById(R.id.lblAccType);
		radioAccType = (RadioGroup) findViewById(R.id.radioAccType);
		lblAccStatus = (TextView) findViewById(R.id.lblAccStatus);
		radioStatus = (RadioGroup) findViewById(R.id.radioStatus);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_users_add, menu);
		// The accept item uses a custom action view, which takes the clicks itself, so its
		// listener forwards them to onOptionsItemSelected by hand.
		final MenuItem itemAccept = menu.findItem(R.id.user_management_accept);
		itemAccept.getActionView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onOptionsItemSelected(itemAccept);
				
			}
		});
		    	
	    	
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.user_management_accept) {
			Boolean error = false;
			String username = txtUsername.getText().toString();
			String pw = txtPassword.getText().toString();
			String pwconf = txtPasswordConfirm.getText().toString();
		
			String type = ((RadioButton) findViewById(radioAccType
					.getCheckedRadioButtonId())).getText().toString();
			String status = ((RadioButton) findViewById(radioStatus
					.getCheckedRadioButtonId())).getText().toString();

			// Looked up before validation, so an existing name is reported alongside any other
			// errors rather than instead of them.
			Boolean usrExist = db.userExists(username);

			// Length is checked only when both entries match. For example, "abc12" typed twice
			// fails as too short because 5 is below 6, while a mismatch reports only the
			// difference.
			if (pw.equals(pwconf)) // pw check
			{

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

			// Every check runs even after one fails, so several fields can show errors at once;
			// error alone decides whether anything is saved.
			if (username.length() < 3) {
				txtUsername.setError("Username too short");
				focusView = txtPasswordConfirm;
				error = true;
			}

			if (usrExist) {
				// show error
				txtUsername.setError("User already exist");
				focusView = txtPasswordConfirm;
				error = true;
			}

			if (!error) {
				db.addUser(username, pw, type, status);
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				String user = preferences.getString("user_name", "");
				
				rwdate ddt = new rwdate();
				db.addAuditTrail(ddt.getDate(), "AddUSer - " + username, user);
				
				// display success
				Context context = getApplicationContext();
				CharSequence text = "User " + username+" added";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			// Returns false after the accept action whether or not the user was added, and the
			// screen stays open for another entry.
			return false;
		} else if (id == R.id.action_user_add){
				Intent addUserIntent = new Intent(this, AddUser.class);
				startActivity(addUserIntent);
				// Starting a new AddUser and finishing this one gives an empty form.
				finish();
				return true;
			} else if (id == R.id.action_user_resetpw){
				// These actions open their screens on top and leave this one on the back stack.
				Intent resetPasswordIntent = new Intent(this, ResetPassword.class);
				startActivity(resetPasswordIntent);
				return true;
			} else if (id == R.id.action_user_changetype){
				Intent changeTypeIntent = new Intent(this, ChangeAccountType.class);
				startActivity(changeTypeIntent);
				return true;
			} else if (id == R.id.action_user_actdea){
				Intent changeStatusIntent = new Intent(this, ChangeAccountStatus.class);
				startActivity(changeStatusIntent);				
				return true;
			}

		return super.onOptionsItemSelected(item);
	}

}
