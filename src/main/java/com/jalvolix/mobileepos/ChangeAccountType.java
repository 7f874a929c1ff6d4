/*
 * Lets an admin switch a user's account type to the choice checked in a radio group. onCreate
 * rejects any session whose stored type is not "Admin", then binds the username field and the
 * radio group. The accept action view passes its click to onOptionsItemSelected, where the name
 * must exist and the only admin may not turn their own account into "Normal". Otherwise
 * DatabaseHandler changes the type, a ChangeType audit entry is logged and the screen hands over
 * to AddUser. The other menu items open the sibling user management screens.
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

public class ChangeAccountType extends Activity {

	/**
	 * Built with this activity as context; the existence check, admin count, type change and audit
	 * entry all go through it.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);
	
	View focusView = null;
	
	TextView txtUsername,txtTitle;
	
	RadioGroup radioAccType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_change_account_type);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 String user = settings.getString("user_name", "");
		 String type = settings.getString("acc_type", "");
		 
		 // Any stored type other than exactly "Admin", including the empty default, gets the
		 // denial toast and the activity is finished.
		 if(type.equals("Admin")){}
		 else
		 {
			 Context invContext = getApplicationContext();
			 int duration = Toast.LENGTH_LONG;
				String msg = "Change account type module access denied";
				Toast toast = Toast.makeText(invContext, msg, duration);
				toast.show();
				finish();
		 }
		 
		 txtUsername = (TextView)findViewById(R.id.txtUsername);
		 radioAccType = (RadioGroup)findViewById(R.id.radioAccType);
		 txtTitle = (TextView)findViewById(R.id.txtTitle);
		 
	}
	
	 public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.menu_users_type, menu);
	        final MenuItem itemAccept = menu.findItem(R.id.user_management_accept);
		        // The custom action view consumes its own clicks, so the click is handed to
		        // onOptionsItemSelected explicitly.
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
		
		String username = txtUsername.getText().toString();
		
		// The new type is the text of the checked radio button. It is read before the menu id is
		// checked, so every menu item reaches this lookup.
		RadioButton r = (RadioButton)findViewById(radioAccType.getCheckedRadioButtonId());
		String type = r.getText().toString();
		
        int id = item.getItemId();

        if (id == R.id.user_management_accept) {
        	
        	Boolean usrExist = db.userExists(username);
        	
    		// Change the type only if the user exists.
    		if (usrExist)
    		{
    			// Count of admin accounts; a value of 1 means the session's own account may be the
    			// last admin.
    			int val = db.getAdminUsersCount();
           		
        		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
           		String user,typeval;
           		
           		user = settings.getString("user_name", "");
           		typeval = settings.getString("acc_type", "");
           		
           		// All four conditions must hold to refuse: one admin left, target type "Normal",
           		// an Admin session, and the target being the logged-in user. So admin "ann"
           		// setting "ann" to Normal is refused, but with val at 2 the same request goes
           		// through.
           		if(val==1 && type.equals("Normal") && typeval.equals("Admin") && user.equals(username))
           		{
           			Context invContext = getApplicationContext();
                    int duration = Toast.LENGTH_LONG;
                    String msg = "Cannot change type of the remaining system admin";
                    Toast toast = Toast.makeText(invContext, msg, duration);
                    toast.show();
                    // Besides the toast, the field is flagged so the error stays visible after the
                    // toast fades.
                    txtUsername.setError("Invalid operation");
                    focusView = txtUsername;
           		}
          else
           			{
    			db.changeAccType(username, type);
    			// The actor's name is read from preferences for the audit entry, which reads like
    			// "ChangeType - bob - Normal".
    			SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    			
    			String user1 = settings1.getString("user_name", "");
    			rwdate ddt = new rwdate();
    			db.addAuditTrail(ddt.getDate(),"ChangeType - "+username+" - "+type,user1);
    			
    			 Context context = getApplicationContext();
                 CharSequence text = username+" : "+type;
                 int duration = Toast.LENGTH_SHORT;

                 Toast toast = Toast.makeText(context, text, duration);
                 toast.show();
                 // On success the activity hands over to AddUser and closes itself.
                 Intent j = new Intent(this,AddUser.class);
	     		 startActivity(j);
	     		 finish();
           			}

    		}
    		else
    		{
             // An unknown name changes nothing and only flags the username field.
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
                      // Reselecting this screen starts a new instance and finishes this one, so
                      // the form starts empty.
                      Intent changeTypeIntent = new Intent(this,ChangeAccountType.class);
                      startActivity(changeTypeIntent);
                      finish();
                      return true;
                  }
                  else
                      if (id == R.id.action_user_actdea) {
                          Intent changeStatusIntent = new Intent(this,ChangeAccountStatus.class);
                          startActivity(changeStatusIntent);
                          return true;
                      }
        
        return super.onOptionsItemSelected(item);
    }
	
}
