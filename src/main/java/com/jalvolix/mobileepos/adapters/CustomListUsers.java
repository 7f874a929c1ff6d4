/*
 * Shows credList accounts in a user list, one row each with username, account type and account
 * status. The list calls getView for each visible position. getView inflates row_users only when
 * no recycled view is offered, and stores the row's three TextViews in a ViewHolder set as the
 * view's tag. It then fills them from the credList at that position.
 */
package com.jalvolix.mobileepos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvolix.mobileepos.R;
import com.jalvolix.mobileepos.rows.credList;

import java.util.List;

public class CustomListUsers extends ArrayAdapter<credList> {
    /**
     * Used only to obtain the LayoutInflater for new rows.
     */
    final Context context;

    public CustomListUsers(Context context, int resourceId,
                           List<credList> item) {
        super(context, resourceId, item);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtUsername;
        TextView txtAccType;
        TextView txtAccStatus;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        credList rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_users, null);
            holder = new ViewHolder();

            holder.txtUsername = (TextView) convertView
                    .findViewById(R.id.users_report_username);
            holder.txtAccType = (TextView) convertView
                    .findViewById(R.id.users_report_acctype);
            holder.txtAccStatus = (TextView) convertView
                    .findViewById(R.id.users_report_status);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Only username, type and status are shown, and the password held by credList is never
        // read here.
        holder.txtUsername.setText(rowItem.getUsername());
        holder.txtAccType.setText(rowItem.getAccType());
        holder.txtAccStatus.setText(rowItem.getAccStatus());

        return convertView;
    }
}
