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

/**
 * Dialog-style picker that returns "MM/yyyy" in the "param" extra with result code 1, or "+rg"
 * when it is closed without Set.
 */
public class ChooseMonthYearActivity extends Activity {
	
	NumberPicker month, year;
	
	int mnt;
	
	String mn,yr;
	
	String param,monthString;
	
	boolean monthYearChosen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_choose_month_year);
		
		month = (NumberPicker)findViewById(R.id.monthPicker);
		year = (NumberPicker)findViewById(R.id.yearPicker);
		
		// Blocking descendant focus stops the pickers' text fields from taking input, so values
		// change only by scrolling.
		month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	    year.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	    
	    // The year range is fixed at 1970–2100. A current year outside it would be clamped by
	    // NumberPicker.
	    year.setMaxValue(2100);
	    year.setMinValue(1970);
	    // Months run 0–11 to match Calendar.MONTH, so the current month can be set directly and
	    // indexes the names array.
	    month.setMinValue(0);
	    month.setMaxValue(11);
	    month.setDisplayedValues( new String[] { 
	    		"January", "February", "March","April","May","June","July","August","September","October","November","December" } );
	    
	    //Get the current month and year from calendar.
	    Calendar c = Calendar.getInstance();
	    
	    int mth = c.get(Calendar.MONTH);
	    int yrx = c.get(Calendar.YEAR);
	    
	    month.setValue(mth);
	    year.setValue(yrx);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_choose_month_year, menu);
		return true;
	}
	
	public void onClickSet(View v)
	{
		// Converts to the 1–12 month number.
		mnt = month.getValue()+1;
		yr = String.valueOf(year.getValue());
		
		monthYearChosen = true;
		
		KillActivity();
		finish();
	}
	
	void KillActivity()
	{
		if(monthYearChosen)
		{
			// Zero-pads single digits, so month 3 becomes "03".
			if(mnt <10)
			{
				monthString = "0" + String.valueOf(mnt);
			}
			else
			{
				monthString = String.valueOf(mnt);
			}
		}
		
		// If Set was not pressed, the caller gets the "+rg" marker instead of a month.
		param = monthYearChosen ? monthString + "/" + yr : "+rg";
		
		Intent k = new Intent();
		k.putExtra("param", param);
		// Result code 1 is sent on every exit path; "+rg" tells that no month was chosen.
		setResult(1,k);
		finish();
	}
	
	 @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {

	        // Touches outside the dialog close it
	       
	        Rect dialogBounds = new Rect();
	        getWindow().getDecorView().getHitRect(dialogBounds);
	        // Touches outside the window's hit rect close the dialog, and the event is still
	        // dispatched afterwards.
	        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
	        	KillActivity();
	        }

	        return super.dispatchTouchEvent(ev);
	    }

	    @Override
	    public void onBackPressed() {
	    	KillActivity();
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
