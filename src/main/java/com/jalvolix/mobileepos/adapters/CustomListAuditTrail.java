/*
 * Binds ItemAudit records to list rows, one row per audit entry showing its date, event and user.
 * ArrayAdapter holds the list and asks getView for each visible position. getView inflates
 * row_audit_trail only when no recycled row is offered, and caches the row's three TextViews in a
 * ViewHolder stored as the view's tag. Later calls just refill the text.
 */
package com.jalvolix.mobileepos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvolix.mobileepos.ItemAudit;
import com.jalvolix.mobileepos.R;

import java.util.List;

public class CustomListAuditTrail extends ArrayAdapter<ItemAudit> {
    /**
     * Kept to reach the LayoutInflater in getView.
     */
    final Context context;

    public CustomListAuditTrail(Context context, int resourceID, List<ItemAudit> auditTrail) {
        super(context, resourceID, auditTrail);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtDate;
        TextView txtEvent;
        TextView txtUser;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ItemAudit rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_audit_trail, null);
            holder = new ViewHolder();

            holder.txtDate = (TextView) convertView.findViewById(R.id.audit_trail_date);
            holder.txtEvent = (TextView) convertView.findViewById(R.id.audit_trail_event);
            holder.txtUser = (TextView) convertView.findViewById(R.id.audit_trail_user);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // String.valueOf turns the date into text whatever type getDate returns, while event and
        // user are set as they come.
        holder.txtDate.setText(String.valueOf(rowItem.getDate()));
        holder.txtEvent.setText(rowItem.getEvent());
        holder.txtUser.setText(rowItem.getUser());

        return convertView;
    }
}
