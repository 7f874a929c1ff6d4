/*
 * Binds RowDeletedItems to list rows showing code, description and price. The list calls getView
 * for each visible position. getView inflates the row_receive_items layout only when there is no
 * view to recycle, looks up the three TextViews once and stores them in a ViewHolder tag. It then
 * writes the item's fields on every call.
 */
package com.jalvolix.mobileepos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvolix.mobileepos.R;
import com.jalvolix.mobileepos.rows.RowDeletedItems;

import java.util.List;

public class CustomListDeletedItems extends ArrayAdapter<RowDeletedItems> {
    final Context context;

    /**
     * The resourceId goes to ArrayAdapter, but the rows that getView builds below come from a
     * fixed layout instead.
     */
    public CustomListDeletedItems(Context context, int resourceId,
                                  List<RowDeletedItems> item) {
        super(context, resourceId, item);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtCode;
        TextView txtDescription;
        TextView txtPrice;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RowDeletedItems rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_receive_items, null);
            holder = new ViewHolder();

            holder.txtCode = (TextView) convertView
                    .findViewById(R.id.codeReceiveItems);
            holder.txtDescription = (TextView) convertView
                    .findViewById(R.id.descriptionReceiveItems);
            holder.txtPrice = (TextView) convertView
                    .findViewById(R.id.priceReceiveItems);

            // Caching the holder on the view lets a recycled row skip the findViewById lookups,
            // and the else branch depends on this tag being present.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtCode.setText(rowItem.getCode());
        holder.txtDescription.setText(rowItem.getDesc());
        holder.txtPrice.setText(rowItem.getPrice());

        return convertView;
    }
}
