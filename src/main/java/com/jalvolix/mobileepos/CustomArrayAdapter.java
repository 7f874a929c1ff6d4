package com.jalvolix.mobileepos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Drawer rows: each title beside the icon of the same index.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] titles;
	private final Integer[] icons;

	public CustomArrayAdapter(Context context, String[] titles, Integer[] icons) {
		super(context, R.layout.drawer_list_item, titles);
		this.context = context;
		this.titles = titles;
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		title.setText(titles[position]);
		icon.setImageResource(icons[position]);
		return convertView;
	}
}
