/*
 * Shows RowItemReceiveItems as inventory report rows with code, description and quantity. The list
 * calls getView for each visible position, and a fresh row_inventory_report view is inflated only
 * when no recycled one is passed. Its TextViews are found once and kept in a ViewHolder set as the
 * view's tag. Each call then copies the item's fields into them.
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

public class CustomListInventoryReport extends ArrayAdapter<RowItemReceiveItems> {
    final Context context;

    public CustomListInventoryReport(Context context, int resourceId,
                                     List<RowItemReceiveItems> item) {
        super(context, resourceId, item);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtCode;
        TextView txtDescription;
        TextView txtQuantity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // getItem reads the adapter's backing list, so position must lie within it.
        RowItemReceiveItems rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_inventory_report, null);
            holder = new ViewHolder();

            holder.txtCode = (TextView) convertView
                    .findViewById(R.id.codeInventoryReport);
            holder.txtDescription = (TextView) convertView
                    .findViewById(R.id.descriptionInventoryReport);
            holder.txtQuantity = (TextView) convertView
                    .findViewById(R.id.quantityInventoryReport);

            // A recycled view that reaches the else branch is expected to carry this holder, and
            // the cast there relies on every row having been built here.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtCode.setText(rowItem.getCode());
        holder.txtDescription.setText(rowItem.getDesc());
        holder.txtQuantity.setText(rowItem.getQuantity());

        return convertView;
    }
}
