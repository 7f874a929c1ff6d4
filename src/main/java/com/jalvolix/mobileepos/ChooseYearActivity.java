/*
 * Dialog-like screen that lets the user pick a year between 1970 and 2100, starting at the current
 * year, and returns it to the caller. Every way out goes through KillActivity: Set, back, the home
 * item and a touch outside the window. KillActivity sets result code 1 and puts the choice in the
 * "param" extra. Only Set marks a year as chosen; every other exit sends "+rg" instead.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import java.util.Calendar;

public class ChooseYearActivity extends Activity {
	
	NumberPicker year;
	
	String yr;
	
	String param;
	
	boolean yearChosen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title bar has to be removed before setContentView, or the window feature request
		// fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_choose_year);
		
		year = (NumberPicker)findViewById(R.id.yearPicker);
		
		// Keeps the picker's text field from taking focus, so no keyboard opens and the year is
		// only changed by scrolling.
		year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	    
	    year.setMaxValue(2100);
	    year.setMinValue(1970);
	    
	    //Get the current year from calendar.
	    Calendar c = Calendar.getInstance();
	    int yrx = c.get(Calendar.YEAR);
	    year.setValue(yrx);
	}
	
	public void onClickSet(View v)
	{
		yr = String.valueOf(year.getValue());
		
		yearChosen = true;
		KillActivity();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_choose_year, menu);
		return true;
	}
	
	@Override
    public void onBackPressed() {
    	KillActivity();
    }
	
	void KillActivity()
	{
		String yearString;
	
		// yearChosen is set only by onClickSet, so back, home and outside touches all fall through
		// to the "+rg" marker.
		if(yearChosen)
		{
			yearString = yr;
		}
		else
		{
			yearString = "+rg";
		}
		
		
		Intent k = new Intent();
		k.putExtra("param", yearString);
		setResult(1,k);
		finish();
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {

	        // Touches outside the dialog close it
	       
	        Rect dialogBounds = new Rect();
	        getWindow().getDecorView().getHitRect(dialogBounds);
	        // The touch point is tested against the decor view's hit rectangle; a touch outside it
	        // ends the dialog through KillActivity.
	        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
	        	KillActivity();
	        }

	        return super.dispatchTouchEvent(ev);
	    }
	 
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int id = item.getItemId();

	        if (id == R.id.home) {
	        	KillActivity();
	        	return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }

}
