/*
 * Fragment that inflates activity_one_frag without attaching it to the container and sets its
 * textView label to the fixed text "One".
 */
package com.jalvolix.mobileepos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class one_frag extends Fragment {
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    View one_frag1 = inflater.inflate(R.layout.activity_one_frag, container, false);
	    TextView one_frag_textview = (TextView) one_frag1.findViewById(R.id.textView);

	    one_frag_textview.setText("One");

	    return one_frag1;
	   }
}
