/*
 * Wraps the json package's throwing getters and put methods so that reads return a default (null,
 * false or 0) and writes fail silently instead of raising JsonException. The helpers are
 * independent of each other; callers pick the one matching the expected value type.
 */
package com.netease.nimlib.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * JSON工具类<br>
 */
public class JsonUtils {

    /**
     * Malformed text returns null instead of throwing, so callers must null-check the result.
     */
    public static final JsonObject parseJsonObject(String json) {
        try {
            return new JsonObject(json);
        } catch (JsonException e) {
            return null;
        }
    }

    public static final JsonArray parseJsonArray(String json) {
        try {
            return new JsonArray(json);
        } catch (JsonException e) {
            return null;
        }
    }

    /**
     * Only JsonException is caught, so json must not be null here or in the other get-based
     * helpers; a missing key or wrong type gives false.
     */
    public static final boolean optBoolean(JsonObject json, String name) {
        try {
            return json.getBoolean(name);
        } catch (JsonException e) {
            return false;
        }
    }

    public static final double optDouble(JsonObject json, String name) {
        try {
            return json.getDouble(name);
        } catch (JsonException e) {
            return 0d;
        }
    }

    public static final String optString(JsonObject json, String name) {
        try {
            return json.getString(name);
        } catch (JsonException e) {
            return null;
        }
    }

    /**
     * Unlike the get-based helpers, a null object is tolerated here and yields null.
     */
    public static Object optObject(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.opt(key);
    }

    public static final JsonObject optJsonObject(JsonObject json, String name) {
        try {
            return json.getJsonObject(name);
        } catch (JsonException e) {
            return null;
        }
    }

    public static final JsonArray optJsonArray(JsonObject json, String name) {
        try {
            return json.getJsonArray(name);
        } catch (JsonException e) {
            return null;
        }
    }

    /**
     * A missing or unconvertible value gives 0, which callers cannot tell apart from a stored 0.
     */
    public static final int optInt(JsonObject json, String name) {
        try {
            return json.getInt(name);
        } catch (JsonException e) {
            return 0;
        }
    }

    public static final long optLong(JsonObject json, String name) {
        try {
            return json.getLong(name);
        } catch (JsonException e) {
            return 0l;
        }
    }

    /**
     * The array helpers follow the same rule: a bad index or type gives 0 or null, while a null
     * array is guarded only in optJsonArrayAt.
     */
    public static final long optLongAt(JsonArray jsonArray, int index) {
        try {
            return jsonArray.getLong(index);
        } catch (JsonException e) {
            return 0l;
        }
    }

    public static final JsonObject optJsonObjectAt(JsonArray jsonArray, int index) {
        try {
            return jsonArray.getJsonObject(index);
        } catch (JsonException e) {
            return null;
        }
    }

    public static JsonArray optJsonArrayAt(JsonArray jsonArray, int index) {
        if (jsonArray == null) {
            return null;
        }
        return jsonArray.optJSONArray(index);
    }


    public static final String optStringAt(JsonArray jsonArray, int index) {
        try {
            return jsonArray.getString(index);
        } catch (JsonException e) {
            return null;
        }
    }

    /**
     * Write failures are swallowed, so the key may be left unset with no signal to the caller;
     * json itself must be non-null.
     */
    public static final void putString(JsonObject json, String name, String value) {
        try {
            json.put(name, value);
        } catch (JsonException e) {
        }
    }

    public static final void putInt(JsonObject json, String name, int value) {
        try {
            json.put(name, value);
        } catch (JsonException e) {
        }
    }

    public static final void putLong(JsonObject json, String name, long value) {
        try {
            json.put(name, value);
        } catch (JsonException e) {
        }
    }

    public static void putObject(JsonObject jsonObject, String key, Object obj) {
        // Catches every Exception, not only JsonException, so a null jsonObject is absorbed here
        // too, as in addToArray.
        try {
            jsonObject.put(key, obj);
        } catch (Exception ignored) {
        }
    }

    public static final void putJsonObject(JsonObject json, String name, JsonObject value) {
        try {
            json.put(name, value);
        } catch (JsonException e) {
        }
    }

    public static final void putJsonArray(JsonObject json, String name, JsonArray value) {
        try {
            json.put(name, value);
        } catch (JsonException e) {
        }
    }

    public static final void putBoolean(JsonObject json, String name, boolean value) {
        try {
            json.put(name, value);
        } catch (JsonException e) {
        }
    }

    public static void addToArray(JsonArray array, Object obj) {
        try {
            array.put(obj);
        } catch (Exception ignored) {
        }
    }

    /**
     * Values are read with getString; if a read throws partway, the map already holds the earlier
     * entries and is returned as is, so a partial map is possible.
     */
    public static Map<String, String> toMap(JsonObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = null;
        try {
            map = new HashMap<>();
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                map.put(key, json.getString(key));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return map;
    }
}
