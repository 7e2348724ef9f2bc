/*
 * Posts and cancels push notifications under one fixed tag, as an eagerly created singleton. init
 * must run first: it stores the context and small icon and fetches the NotificationManager. Until
 * init runs, the other methods hit null fields. showNotification builds the notification on the
 * tip channel, replaces any earlier one with the same id, and makes tapping it open the given
 * intent.
 */
package com.zenvator.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class PushNotificationManager {
	
	private static PushNotificationManager INSTANCE = new PushNotificationManager();
	
	public static synchronized PushNotificationManager getInstance() {
		return INSTANCE;
	}
	
	private NotificationManager notificationManager;
	private int smallIconRes;
	
	private Context context;
	
	private PushNotificationManager() {
	}
	
	public void cancelNotification(int id) {
		// Ids are scoped to the tag "push_msg_notiy", so only notifications posted by
		// showNotification are affected.
		notificationManager.cancel("push_msg_notiy", id);
	}
	
	/**
	 * Cancels the notifications with ids from 0 up to, but not including, the given id.
	 */
	public void cancelNotificationsUpTo(int id) {
		// An id of zero or less cancels nothing.
		for(int i=0; i<id; i++) {
			notificationManager.cancel("push_msg_notiy", i);
		}
		
	}
	
	public void init(Context context, int icon) {
		this.context = context;
		this.smallIconRes = icon;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannelHelper.ensureTipChannel(context);
	}
	
	public void showNotification(int id, CharSequence title, CharSequence text, Intent intent) {
		NotificationCompat.Builder nb = new NotificationCompat.Builder(
				context, NotificationChannelHelper.getTipChannelId(context));

		nb.setSmallIcon(smallIconRes);
		nb.setContentTitle(title);
		nb.setContentText(text);
		nb.setTicker(text);
		// Using id as the request code keeps the pending intents of different notifications apart.
		// FLAG_CANCEL_CURRENT drops a previous intent with the same id, so its extras are
		// replaced.
		nb.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
		Notification notification = nb.build();
		
		// Assigning rather than OR-ing leaves auto-cancel as the only flag and sound as the only
		// default.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = -1;
		
		// Cancelling first makes a repeated id post afresh instead of updating in place.
		notificationManager.cancel("push_msg_notiy", id);
		notificationManager.notify("push_msg_notiy", id, notification);
	}
	
}
