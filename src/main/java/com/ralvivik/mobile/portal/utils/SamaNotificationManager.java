/*
 * Builds one notification from a message, using the context that DefaultApp stores, so DefaultApp
 * must have started first. Tapping the notification opens the update page and dismisses it.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.update.UpdateMenuPage;
import com.saba.DefaultApp;

/**
 * Tells the user about services to install or update; the notification opens the update page.
 */
public class SamaNotificationManager {

	/**
	 * The id is fixed, so each new update notification replaces the one still showing.
	 */
	private static final int UPDATE_NOTIFICATION = 1;

	public void createUpdateNotification(String message) {
		Context context = DefaultApp.myContext;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// The new-task flag is needed because the activity is started from outside an activity
		// context.
		Intent open = new Intent(context, UpdateMenuPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		nm.notify(UPDATE_NOTIFICATION, builder.build());
	}
}
