/*
 * Manages one notification channel for tip messages when both the device and the app's target are
 * at API 26 or above. ensureTipChannel first localizes the static name and description for
 * Chinese-language locales. It then creates the channel only if the system has none under the
 * fixed id. getTipChannelId hands that id to notification builders, or null when channels are
 * unsupported.
 */
package com.zenvator.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zenvator.library.R;

import java.util.Locale;

class NotificationChannelHelper {

	private static final String TIP_CHANNEL_ID = "zenvator_tip_channel_001";
	/**
	 * These fields are mutable so loadChannelStrings can replace them; createTipChannel reads them
	 * when it runs.
	 */
	private static String channelName = "acmehealth tip channel";
	private static String channelDescription = "acmehealth tip notification";

	@TargetApi(Build.VERSION_CODES.O)
	private static NotificationChannel createTipChannel() {
		final NotificationChannel channel = new NotificationChannel(
				TIP_CHANNEL_ID,
				channelName,
				NotificationManager.IMPORTANCE_DEFAULT);

		channel.setDescription(channelDescription);
		channel.enableVibration(true);
		channel.setShowBadge(false);
		return channel;
	}

	private static void loadChannelStrings(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Other languages keep the field defaults.
        if (language != null && language.endsWith("zh")) {
            channelName = context.getString(R.string.app_name) + context.getString(R.string.yb_notifiction);
            channelDescription = context.getString(R.string.app_name) + context.getString(R.string.yb_notifiction);
        }
    }

	static void ensureTipChannel(Context context) {
		if (!isChannelSupported(context)) return;

		loadChannelStrings(context);

		final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) return;

		final NotificationChannel existing = manager.getNotificationChannel(TIP_CHANNEL_ID);
		// An existing channel is left as it is, so later name changes do not reach it through this
		// path.
		if (existing == null) {
			manager.createNotificationChannel(createTipChannel());
		}
	}

	static String getTipChannelId(Context context) {
		return isChannelSupported(context) ? TIP_CHANNEL_ID : null;
	}

	static boolean isChannelSupported(Context context) {
		// Both the device and the app's target SDK must be at API 26 or higher.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
	}
}
