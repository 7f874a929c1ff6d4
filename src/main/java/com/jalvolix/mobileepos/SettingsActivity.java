package com.jalvolix.mobileepos;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings stored in the default preferences: whether the SMS reports are sent
 * (sms_reports_flag) and the number they go to (phone_number).
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
