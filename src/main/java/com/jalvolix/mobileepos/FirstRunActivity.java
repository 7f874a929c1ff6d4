/*
 * Shows a five-page introduction the first time the app runs, and sends later launches straight to
 * SplashActivity. onCreate reads the "firstrun" flag from private preferences. It then connects a
 * ViewPager to ScreenSlidePagerAdapter and a CirclePageIndicator. The indicator's page listener
 * shows the finish button only on the last page and rebuilds the options menu, so the Previous
 * action follows the current page. regAdmin opens RegisterAdminActivity and closes this screen.
 */
package com.jalvolix.mobileepos;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

public class FirstRunActivity extends FragmentActivity{
	
	/**
	 * Page count returned by the adapter, giving positions 0 to 4. The listener below treats
	 * position 4 as the last page, so the two must change together.
	 */
	private static final int NUM_PAGES = 5;
	private ViewPager mPager;
	ViewPager Tab ;
	SharedPreferences prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		 // "firstrun" defaults to true, so a fresh install with no stored value counts as a first
		 // run. Only a stored false redirects to the splash screen.
		 prefs = getSharedPreferences("com.jalvolix.mobileepos", MODE_PRIVATE);
		 if(!prefs.getBoolean("firstrun", true)){

			Intent nextActivity = new Intent (this, SplashActivity.class);
			startActivity(nextActivity);
			finish();
		}
	
		setContentView(R.layout.activity_first_run);
		
		// Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        // The framework FragmentManager is needed because the v13 FragmentStatePagerAdapter works
        // with android.app.Fragment pages.
        PagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager());
        final Button btn = (Button) findViewById(R.id.finish);
        
        mPager.setAdapter(mPagerAdapter);
        
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.titles);
        circlePageIndicator.setViewPager(mPager);
        circlePageIndicator.setFillColor(Color.rgb(178, 178, 178));
        circlePageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	// Positions 0 to 3 hide the finish button and position 4 shows it. For example,
            	// swiping from page 3 to page 4 makes it visible, and swiping back hides it again.
            	if(position == 0){
            		btn.setVisibility(Button.INVISIBLE);
            	}
            	else if(position == 1){
            		btn.setVisibility(Button.INVISIBLE);
            	}
            	else if(position == 2){
            		btn.setVisibility(Button.INVISIBLE);
            	}
            	else if(position == 3){
            		btn.setVisibility(Button.INVISIBLE);
            	}
            	else if(position == 4){
            		btn.setVisibility(Button.VISIBLE);
            	}
            	
                // When changing pages, reset the action bar actions since they depend
                // on which page is currently active.
                invalidateOptionsMenu();
            }
        });
        
        
	}
	
	/**
	 * Takes a View so it matches the onClick handler signature. finish() removes this screen from
	 * the back stack, so Back from registration does not return to the slider.
	 */
	public void regAdmin(View v){
		
		Intent t = new Intent(this, RegisterAdminActivity.class);
		startActivity(t);
		finish();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Inflate the menu. This adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_screen_slide, menu);
		// Previous is disabled on page 0, so the step back below never asks for position -1. The
		// invalidateOptionsMenu call in the page listener reruns this method on every page change.
		menu.findItem(R.id.action_previous).setEnabled(mPager.getCurrentItem() > 0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// "Previous" steps the pager back one page.
		if (item.getItemId() == R.id.action_previous) {
			// Only reachable while the item is enabled, that is when the current page is above 0.
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
     * A pager adapter showing a ScreenSlideFirst page followed by
     * ScreenSlidePageFragment pages.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg;
            // Position 0 gets the ScreenSlideFirst page. Positions 1 to 4 get a
            // ScreenSlidePageFragment built with their own position number.
            if (position == 0) {
                fg = ScreenSlideFirst.newInstance();
            }
            else{
                fg = ScreenSlidePageFragment.create(position);
            }
            return fg;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }


    }
}
