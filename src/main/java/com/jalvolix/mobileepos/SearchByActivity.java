/*
 * Shows the activity_search_by layout; no views are wired up in code.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.os.Bundle;

public class SearchByActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_by);
	}
}
