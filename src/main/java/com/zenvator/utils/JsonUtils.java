/*
 * Reads typed values from JsonObject and JsonArray by treating each value as text first. getString
 * returns the value or a default, and the numeric and nested getters work from that text. Numeric
 * getters map empty text to zero or a default and let NumberFormatException reach the caller. The
 * nested getters fall back to parsing a string value as JSON. When that parse fails, they log the
 * error and return null.
 */
package com.zenvator.utils;

import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * JSON数据的封装
 */
public class JsonUtils {

    /**
     * Returns true when the key is missing or null, or its value is an empty object.
     */
    public static boolean isMissingOrEmpty(JsonObject json, String key) {
        // Compares the text form, so only the exact string "{}" counts as empty; a null json
        // throws at isNull.
        return json.isNull(key) || "{}".equals(getString(json, key));
    }

    public static float getFloat(JsonObject json, String key)
            throws NumberFormatException {
        String str = JsonUtils.getString(json, key);
        if (TextUtils.isEmpty(str)) return 0f;
        return Float.parseFloat(str);
    }

    public static int getInt(JsonObject json, String key)
            throws NumberFormatException {
        return getInt(json, key, 0);
    }

    public static int getInt(JsonObject json, String key, int defaultValue)
            throws NumberFormatException {
        String str = JsonUtils.getString(json, key);
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        // Non-integer text such as "1.5" throws NumberFormatException to the caller.
        return Integer.parseInt(str);
    }

    public static JsonArray getJsonArray(JsonObject json, String key) {
        // Falls back to parsing the value's text, which covers arrays stored as JSON strings; the
        // result is null when neither works.
        JsonArray child = json.optJSONArray(key);
        if (child == null) {
            String str = getString(json, key);
            if (!TextUtils.isEmpty(str)) {
                try {
                    child = new JsonArray(str);
                } catch (JsonException e1) {
                    Logger.printStackTrace(e1);
                }
            }
        }
        return child;
    }

    public static JsonObject getJsonObjectAt(JsonArray json, int position) {
        JsonObject child = json.optJSONObject(position);
        if (child == null) {
            // Handles elements stored as JSON text rather than as objects; invalid text is logged
            // and null is returned.
            String childString = json.optString(position);
            if (!TextUtils.isEmpty(childString)) {
                try {
                    child = new JsonObject(childString);
                } catch (JsonException e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        return child;

    }

    public static JsonObject getJsonObject(JsonObject json, String key) {
        // Uses the same fallback as getJsonArray, for an object value; the result is null when the
        // key is missing or the text is unparsable.
        JsonObject child = json.optJSONObject(key);
        if (child == null) {
            String childString = getString(json, key);
            if (!TextUtils.isEmpty(childString)) {
                try {
                    child = new JsonObject(childString);
                } catch (JsonException e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        return child;
    }

    public static long getLong(JsonObject json, String key)
            throws NumberFormatException {
        String str = JsonUtils.getString(json, key);
        if (TextUtils.isEmpty(str)) return 0;
        // Decimal text such as "12.0" throws NumberFormatException.
        return Long.parseLong(str);
    }

    public static String getString(JsonObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JsonObject json, String key, String defaultValue) {
        String result = defaultValue;
        // The default is returned for a null json and for any key isNull reports; otherwise
        // optString supplies the text.
        if (json != null && !json.isNull(key))
            result = json.optString(key);
        return result;
    }
}
