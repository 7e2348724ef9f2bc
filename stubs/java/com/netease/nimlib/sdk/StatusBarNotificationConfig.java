/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig (the SDK is
 * not served here): how new-message notifications look. The stand-in posts no notifications; it
 * keeps the config the app hands to NIMClient.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Play the ringtone. */
    public boolean ring = true;
    /** Vibrate. */
    public boolean vibrate = true;
    /** Show "new message" instead of the message text. */
    public boolean hideContent = false;
    /** Small icon resource of the notification (0: the application icon). */
    public int notificationSmallIconId;
}
