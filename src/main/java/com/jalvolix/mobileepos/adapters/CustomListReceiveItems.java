/*
 * Displays RowItemReceiveItems in a list of received items, each row giving code, description,
 * quantity and price. For each visible position getView either inflates row_receive_items and
 * caches its four TextViews in a ViewHolder kept in the view's tag, or reuses a recycled view and
 * pulls the holder back out of that tag. In both cases the item's four fields are then written
 * into the cached views.
 */
package com.jalvolix.mobileepos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvolix.mobileepos.R;
import com.jalvolix.mobileepos.rows.RowItemReceiveItems;

import java.util.List;

public class CustomListReceiveItems extends ArrayAdapter<RowItemReceiveItems> {
    final Context context;

    public CustomListReceiveItems(Context context, int resourceId,
                                  List<RowItemReceiveItems> item) {
        super(context, resourceId, item);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtCode;
        TextView txtDescription;
        TextView txtQuantity;
        TextView txtPrice;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RowItemReceiveItems rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only new rows pay for inflation and findViewById, while recycled ones reach the else
        // branch with their holder already attached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_receive_items, null);
            holder = new ViewHolder();

            holder.txtCode = (TextView) convertView
                    .findViewById(R.id.codeReceiveItems);
            holder.txtDescription = (TextView) convertView
                    .findViewById(R.id.descriptionReceiveItems);
            holder.txtQuantity = (TextView) convertView
                    .findViewById(R.id.quantityReceiveItems);
            holder.txtPrice = (TextView) convertView
                    .findViewById(R.id.priceReceiveItems);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Each field is rewritten on every call because a recycled row still shows the text of the
        // item it held before.
        holder.txtCode.setText(rowItem.getCode());
        holder.txtDescription.setText(rowItem.getDesc());
        holder.txtQuantity.setText(rowItem.getQuantity());
        holder.txtPrice.setText(rowItem.getPrice());

        return convertView;
    }
}
