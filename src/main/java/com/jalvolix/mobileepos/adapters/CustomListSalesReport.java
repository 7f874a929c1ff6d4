/*
 * Lays out RowItemReceiveItems as sales report rows of description, quantity and total. getView
 * inflates row_sales_report only when the list has no view to recycle, and finds its three
 * TextViews once, keeping them in a ViewHolder tagged on the view. On every call it fills them
 * from the item at the given position.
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

public class CustomListSalesReport extends ArrayAdapter<RowItemReceiveItems> {
    final Context context;

    public CustomListSalesReport(Context context, int resourceId,
                                 List<RowItemReceiveItems> item) {
        super(context, resourceId, item);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtDescription;
        TextView txtQuantity;
        TextView txtPrice;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RowItemReceiveItems rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_sales_report, null);
            holder = new ViewHolder();

            holder.txtDescription = (TextView) convertView
                    .findViewById(R.id.sales_report_itemtype);
            holder.txtQuantity = (TextView) convertView
                    .findViewById(R.id.sales_report_quantity);
            holder.txtPrice = (TextView) convertView
                    .findViewById(R.id.sales_report_total);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The item's code is not shown; the description lands in the sales_report_itemtype view
        // and the price in the total column.
        holder.txtDescription.setText(rowItem.getDesc());
        holder.txtQuantity.setText(rowItem.getQuantity());
        holder.txtPrice.setText(rowItem.getPrice());

        return convertView;
    }
}
