/*
 * Supplies a fragment whose view is just the inflated fragment_screen_slide_first layout, with no
 * arguments, fields or other state.
 */
package com.jalvolix.mobileepos;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScreenSlideFirst extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout.
		ViewGroup rootView = (ViewGroup) inflater
				.inflate(R.layout.fragment_screen_slide_first, container, false);
		
		return rootView;
	}
	
	/**
	 * Factory with no parameters; no arguments Bundle is attached, so every instance shows the
	 * same fixed layout.
	 */
	public static ScreenSlideFirst newInstance() {
		ScreenSlideFirst f = new ScreenSlideFirst();
        return f;
    }
}
