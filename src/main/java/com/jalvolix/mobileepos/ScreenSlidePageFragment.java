/*
 * Builds one page of a slide sequence whose content depends on a page number passed in through the
 * fragment's arguments. The factory stores the number in a Bundle, onCreate reads it back into
 * mPageNumber, and onCreateView fills the title, body and image views from the string and drawable
 * resources chosen by that number. Pages 1 to 4 each get their own text and picture; any other
 * number keeps what the layout defines.
 */
package com.jalvolix.mobileepos;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ScreenSlidePageFragment extends Fragment {
	public static final String ARG_PAGE = "page";

	private int mPageNumber;

	/**
	 * Use this instead of the constructor: the number goes into the arguments Bundle, which the
	 * framework keeps when it re-creates the fragment, whereas a value held only in a field would
	 * not survive.
	 */
	public static ScreenSlidePageFragment create(int pageNumber) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
	}

	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back the number stored by create; a fragment built without create has no
		// arguments, so getArguments() returns null here.
		mPageNumber = getArguments().getInt(ARG_PAGE);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout containing a title, body text and image.
		ViewGroup rootView = (ViewGroup) inflater
				.inflate(R.layout.fragment_screen_slide_page, container, false);
		
		TextView hdr = (TextView) rootView.findViewById(R.id.titleFirst);
		TextView cts = (TextView) rootView.findViewById(R.id.contentFirst);
		ImageView img = (ImageView) rootView.findViewById(R.id.imageFirst);
		
		// Page 0 keeps the layout's default content.
		if (mPageNumber == 1) {
			hdr.setText(getString(R.string.header_firstrun_sales));
			cts.setText(getString(R.string.content_firstrun_sales));
			// setBackground exists only from API 16 (Jelly Bean), so older devices take
			// setBackgroundDrawable; the suppressed deprecation warnings cover that call and
			// getDrawable(int).
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				img.setBackground(getResources().getDrawable(R.drawable.image_first_sales));
			} else {
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_first_sales));
			}
		} else if (mPageNumber == 2) {
			hdr.setText(getString(R.string.header_firstrun_inventory));
			cts.setText(getString(R.string.content_firstrun_inventory));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				img.setBackground(getResources().getDrawable(R.drawable.image_first_inventory));
			} else {
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_first_inventory));
			}
		} else if (mPageNumber == 3) {
			hdr.setText(getString(R.string.header_firstrun_reports));
			cts.setText(getString(R.string.content_firstrun_reports));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				img.setBackground(getResources().getDrawable(R.drawable.image_first_reports));
			} else {
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_first_reports));
			}
		} else if (mPageNumber == 4) {
			hdr.setText(getString(R.string.header_firstrun_usermanagemtn));
			cts.setText(getString(R.string.content_firstrun_usermanagement));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				img.setBackground(getResources().getDrawable(R.drawable.image_first_secure));
			} else {
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_first_secure));
			}
		} 

		return rootView;
	}

	/**
	 * Returns the page number represented by this fragment object.
	 */
	public int getPageNumber() {
		// Returns the number read in onCreate, so it is only meaningful once onCreate has run.
		return mPageNumber;
	}
}
