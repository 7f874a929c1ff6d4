/*
 * Shows the app's version name on an about screen and returns to MainActivity on a fling gesture.
 * Every touch that reaches the activity goes through onTouchEvent to the GestureDetector, which
 * calls back into the listener methods here. Only onFling acts: it starts MainActivity with a
 * slide-up animation and finishes this screen.
 */
package com.jalvolix.mobileepos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutActivity extends Activity implements GestureDetector.OnGestureListener {
	private GestureDetector gestureScanner;
	private LinearLayout main;	
	private TextView viewA;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
    	this.gestureScanner = new GestureDetector(this);
		main = new LinearLayout(this);
		main.setBackgroundColor(Color.GRAY);	
		main.setLayoutParams(new LinearLayout.LayoutParams(320, 480));
		
		viewA = new TextView(this);
        viewA.setBackgroundColor(Color.YELLOW);
        viewA.setTextColor(Color.BLACK);
        viewA.setTextSize(16);
        viewA.setLayoutParams(new LinearLayout.LayoutParams(320, 80));
        
        main.addView(viewA);
		
		// The displayed layout comes from this resource, and the version text view is looked up in
		// it, so this call must come before findViewById.
		setContentView(R.layout.activity_about);
		
		try {
			TextView dsp = (TextView) findViewById(R.id.disp_version);
			// Flag 0 asks for no extra package details, since only versionName is read. Any
			// failure leaves the version view as the layout defines it.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			dsp.setText(version);
			} catch (Exception e) {
		}		
	}

	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		Intent nextActivity = new Intent (this,MainActivity.class);
	    startActivity(nextActivity);
	    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	    // finish() removes this screen, so pressing back from MainActivity does not return here.
	    finish();
        return true;        
    }

	
	@Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

	@Override
    public void onLongPress(MotionEvent e) {
        // user long pressed the screen
    }

	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        // user scrolled his finger on the screen
        return true;
    }

	@Override
    public void onShowPress(MotionEvent e) {
        // user pressed the screen
    }

	@Override
    public boolean onSingleTapUp(MotionEvent e) {
        //we have tapped the screen
        return true;
    }

	@Override
    public boolean onTouchEvent(MotionEvent me)
    {
	   return this.gestureScanner.onTouchEvent(me);
    }	
}
