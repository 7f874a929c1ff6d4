package com.jalvolix.mobileepos;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts a notification when items run low in stock. MainActivity cancels it on exit and logout.
 */
public class NotificationModule {

	/**
	 * Counts the items whose quantity is below the given one; posts a notification only when
	 * there is at least one.
	 */
	public void lowInventoryWarning(Context context, int quantity) {
		DatabaseHandler db = new DatabaseHandler(context);
		int items = db.getLowInventoryItems(quantity);
		if (items > 0) {
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.im_list)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(items + " item(s) below quantity " + quantity)
					.build();
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(1, notification);
		}
	}
}
