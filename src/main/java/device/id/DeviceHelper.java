/*
 * Static helpers for MID storage. They read the IMEI or Wi-Fi MAC address only when the matching
 * permission is granted, and return null otherwise. They also test strings and MIDs for content,
 * add only non-blank values to a JsonObject, and convert stored text to and from Base64 of its
 * UTF-8 bytes.
 */
package device.id;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import json.JsonException;
import json.JsonObject;

/**
 * MID存储用到的工具：取IMEI和MAC，判断权限，存储内容的编码
 */
final class DeviceHelper {

    static boolean isNotEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " is rejected like null.
        return str != null && str.trim().length() != 0;
    }

    /**
     * 合法的mid：非空且不是默认值"0"
     */
    static boolean isValidMid(String mid) {
        return isNotEmpty(mid) && !"0".equals(mid);
    }

    /**
     * Null or blank values are skipped, leaving the key absent instead of holding an empty string.
     */
    static void putJson(JsonObject object, String name, String value) throws JsonException {
        if (isNotEmpty(value)) {
            object.put(name, value);
        }
    }

    static boolean hasPermission(Context context, String permission) {
        // This grants when either the calling process or this app itself holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static String getImei(Context context) {
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (SecurityException e) {
            // 新系统不再向普通应用提供IMEI
            return null;
        }
    }

    static String getMacAddress(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * 存储前编码（Base64）
     */
    static String encodeString(String str) {
        // NO_WRAP keeps the output on one line, and decodeString decodes with the same flag.
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 读取后解码；null或无法解码时返回null
     */
    static String decodeString(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
