/*
 * Lets an admin set a user account to active or inactive. onCreate turns away any session whose
 * stored account type is not "Admin", then binds the username field and the status radio group.
 * The accept action view forwards its click to onOptionsItemSelected. That method checks the user
 * exists and refuses to deactivate the only admin when that admin is the one logged in. Otherwise
 * it writes the new status and an audit entry through DatabaseHandler and returns to AddUser,
 * while the other menu items move between the user management screens.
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
import android.widget.TextView;
import android.widget.Toast;

public class ChangeAccountStatus extends Activity {

	/**
	 * Built with this activity as its context; every user lookup, status change and audit write in
	 * this class goes through it.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);
	
	TextView txtUsername,txtTitle;
	
	RadioGroup radioStatus;
	
	View focusView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_change_account_status);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 String user = settings.getString("user_name", "");
		 String type = settings.getString("acc_type", "");
		 
		 // Only the exact string "Admin" passes; the empty default or any other type gets the
		 // denial toast and the activity is finished. finish() does not end onCreate, so the view
		 // lookups below still run.
		 if(type.equals("Admin")){}
		 else
		 {
			 Context invContext = getApplicationContext();
			 int duration = Toast.LENGTH_LONG;
				String msg = "Change account status module access denied";
				Toast toast = Toast.makeText(invContext, msg, duration);
				toast.show();
				finish();
		 }
		 
		 txtUsername = (TextView)findViewById(R.id.txtUsername);
		 radioStatus = (RadioGroup)findViewById(R.id.radioStatus);
		 txtTitle = (TextView)findViewById(R.id.txtTitle);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the account status menu and route the accept action view click to onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_users_status, menu);
        final MenuItem itemAccept = menu.findItem(R.id.user_management_accept);
	        // A custom action view takes its own clicks, so onOptionsItemSelected is not called
	        // for it automatically and the click is forwarded by hand.
	        itemAccept.getActionView().setOnClickListener(new View.OnClickListener()
	        { @Override
	        public void onClick(View v)
	        {
	        onOptionsItemSelected( itemAccept );
	        }
	      });
	        return true;
	        }
	
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        
     // Get the variables to pass
        String username = txtUsername.getText().toString();
        
        // The username and the checked radio button are read for every menu item, including the
        // navigation ones, before the id is tested.
        RadioButton radioButton = (RadioButton)findViewById(radioStatus.getCheckedRadioButtonId());
        
        String status = radioButton.getText().toString();
        
        if (id == R.id.user_management_accept) {

        	Boolean usrExist = db.userExists(username);

    		// Change the status only if the user exists.
    		if (usrExist)
    		{
    			// Number of admin accounts, used by the last-admin guard below.
    			int val = db.getAdminUsersCount();
           		
        		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
           		String user,type;
           		
           		// The logged-in name and type are compared with the target. With val equal to 1,
           		// an Admin session setting its own name to Inactive is refused: admin "ann"
           		// choosing Inactive for "ann" only gets the toast, while choosing Active or naming
           		// another user goes through.
           		user = settings.getString("user_name", "");
           		type = settings.getString("acc_type", "");
           		
           		// Prevent the deactivation of the currently logged in user on the remaing system admin
           		if(username.equals(user) && val==1 && type.equals("Admin") && status.equals("Inactive"))
           		{
           			Context invContext = getApplicationContext();
                    int duration = Toast.LENGTH_LONG;
                    String msg = "Cannot deactivate the remaining system admin";
                    Toast toast = Toast.makeText(invContext, msg, duration);
                    toast.show();
           		}
           		else
           		{
    			db.editUserStatus(username, status);
    			
    			rwdate ddt = new rwdate();
    			// The audit event names the target and the new status, e.g. "ChangeStatus - bob -
    			// Inactive", with the logged-in user recorded as the actor.
    			db.addAuditTrail(ddt.getDate(),"ChangeStatus - "+username+" - "+status,user);
    			
    			 Context context = getApplicationContext();
                 CharSequence text = username+" : "+status;
                 int duration = Toast.LENGTH_SHORT;

                 Toast toast = Toast.makeText(context, text, duration);
                 toast.show();
                 // After a change the screen hands over to AddUser and finishes, so back does not
                 // reopen this form.
                 Intent j = new Intent(this,AddUser.class);
	     		 startActivity(j);
	     		 finish();
           		}
    		}
    		else
    		{
             // An unknown name leaves the database untouched and only marks the field with an
             // error.
             txtUsername.setError("User does not exist");
             focusView = txtUsername;
    		}
            return true;
        }
        else
        if (id == R.id.action_user_add) {
            Intent addUserIntent = new Intent(this,AddUser.class);
            startActivity(addUserIntent);
            return true;
        }
      else
          if (id == R.id.action_user_resetpw) {
              Intent resetPasswordIntent = new Intent(this,ResetPassword.class);
              startActivity(resetPasswordIntent);
              return true;
          }
          else
              if (id == R.id.action_user_changetype) {
                  Intent changeTypeIntent = new Intent(this,ChangeAccountType.class);
                  startActivity(changeTypeIntent);
                  return true;
              }
              else
                  if (id == R.id.action_user_actdea) {
                      // Choosing this same screen starts a fresh copy and finishes the current
                      // one, which clears the form.
                      Intent changeStatusIntent = new Intent(this,ChangeAccountStatus.class);
                      startActivity(changeStatusIntent);
                      finish();
                      return true;
                  }
        
        return super.onOptionsItemSelected(item);
    }
	
}
