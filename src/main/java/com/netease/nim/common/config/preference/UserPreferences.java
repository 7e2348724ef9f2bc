package com.netease.nim.common.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.common.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM account's notification settings (from the NIM demo), kept in the SharedPreferences
 * "Demo.&lt;account&gt;": whether new-message notifications are on, and the status-bar notification
 * config as JSON.
 */
public final class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "sb_notify_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG";

    private UserPreferences() {
    }

    /** On unless turned off. */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** The stored config, or null when none is stored (or it cannot be read). */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.ring = object.optBoolean("ring", config.ring);
            config.vibrate = object.optBoolean("vibrate", config.vibrate);
            config.hideContent = object.optBoolean("hideContent", config.hideContent);
            config.notificationSmallIconId = object.optInt("notificationSmallIconId", config.notificationSmallIconId);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (config == null) {
            editor.remove(KEY_STATUS_BAR_NOTIFICATION_CONFIG);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("ring", config.ring);
                object.put("vibrate", config.vibrate);
                object.put("hideContent", config.hideContent);
                object.put("notificationSmallIconId", config.notificationSmallIconId);
            } catch (JSONException e) {
                // keys are non-null strings: cannot happen
            }
            editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toString());
        }
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo." + DemoCache.getAccount(), Context.MODE_PRIVATE);
    }
}
