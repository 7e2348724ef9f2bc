/*
 * Local stand-in for Tencent MTA's system-settings store (com.tencent.wxop.stat.common), which is not
 * served and whose own name is obfuscated: reads and writes strings in Settings.System
 * (device.id.SettingsMidStorage keeps the device id there when WRITE_SETTINGS is granted).
 */
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.provider.Settings;

public final class g_2 {

    private final Context context;

    private g_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }

    public String a(String key) {
        return Settings.System.getString(context.getContentResolver(), key);
    }

    public boolean a(String key, String value) {
        return Settings.System.putString(context.getContentResolver(), key, value);
    }
}
