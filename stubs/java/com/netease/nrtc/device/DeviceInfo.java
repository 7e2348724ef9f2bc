/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.device.DeviceInfo (the SDK is not served here):
 * the device and app as the report events name them, read once from Android.
 */
package com.netease.nrtc.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {

    private static DeviceInfo instance;

    private final String compatId;
    private final String appName;
    private final String packageName;

    @SuppressLint("HardwareIds")
    private DeviceInfo(Context context) {
        compatId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        appName = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        packageName = context.getPackageName();
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getCompatId() {
        return compatId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
