package com.jalvolix.mobileepos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvolix.mobileepos.R;
import com.jalvolix.mobileepos.rows.RowItem;

import java.util.List;

/**
 * Binds sale lines (RowItem) into R.layout.row: code, description, quantity, unit and extended price.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
    final Context context;

    public CustomListViewAdapter(Context context, int resourceId,
                                 List<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtCode;
        TextView txtDescription;
        TextView txtQuantity;
        TextView txtUnitPrice;
        TextView txtExtPrice;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RowItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row, null);
            holder = new ViewHolder();

            holder.txtCode = (TextView) convertView
                    .findViewById(R.id.codeRow);
            holder.txtDescription = (TextView) convertView
                    .findViewById(R.id.descriptionRow);
            holder.txtQuantity = (TextView) convertView
                    .findViewById(R.id.quantityRow);
            holder.txtUnitPrice = (TextView) convertView
                    .findViewById(R.id.unitValueRow);
            holder.txtExtPrice = (TextView) convertView
                    .findViewById(R.id.valueRow);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.txtCode.setText(rowItem.getCode());
        holder.txtDescription.setText(rowItem.getDesc());
        holder.txtQuantity.setText(rowItem.getQuantity());
        holder.txtUnitPrice.setText(rowItem.getUnitPrice());
        holder.txtExtPrice.setText(rowItem.getExtPrice());

        return convertView;
    }
}
