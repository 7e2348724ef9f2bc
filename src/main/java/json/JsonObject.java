/*
 * Wraps org.json objects so nested JSONObject and JSONArray values become JsonObject and JsonArray
 * when parsed, put or read as children. org.json errors are rethrown as JsonException. adopt is
 * the conversion step shared with JsonArray. The primitive put overloads box their value and call
 * put(String, Object), so every one of those writes passes through adopt.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's JSON object on org.json: nested objects and arrays come back as {@link JsonObject} and
 * {@link JsonArray}, and errors as {@link JsonException}.
 */
public class JsonObject extends JSONObject {

    public JsonObject() {
    }

    public JsonObject(String json) throws JsonException {
        this(parse(json));
    }

    /**
     * Copies each key with its adopted value, so a parsed tree becomes app types all the way down,
     * recursing through adopt and the JsonArray copy constructor.
     */
    JsonObject(JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                super.put(key, adopt(source.opt(key)));
            } catch (JSONException e) {
                // keys of a parsed object are never null
            }
        }
    }

    private static JSONObject parse(String json) throws JsonException {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e.getMessage());
        }
    }

    /**
     * A plain JSONObject becomes a new JsonObject copy, a JsonArray comes back as is, and a String
     * or Integer passes through unchanged. A copied value no longer follows later changes to its
     * source.
     */
    static Object adopt(Object value) {
        if (value instanceof JSONObject && !(value instanceof JsonObject)) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray && !(value instanceof JsonArray)) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }

    @Override
    public JsonObject put(String name, Object value) throws JsonException {
        try {
            super.put(name, adopt(value));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
        return this;
    }

    @Override
    public JsonObject put(String name, int value) throws JsonException {
        // The cast boxes the int so that put(String, Object) runs, keeping adopt and the exception
        // mapping in one place.
        return put(name, (Object) value);
    }

    @Override
    public JsonObject put(String name, long value) throws JsonException {
        return put(name, (Object) value);
    }

    @Override
    public JsonObject put(String name, boolean value) throws JsonException {
        return put(name, (Object) value);
    }

    @Override
    public JsonObject put(String name, double value) throws JsonException {
        // org.json rejects NaN and infinite numbers, and that error arrives here as JsonException.
        return put(name, (Object) value);
    }

    @Override
    public JsonObject putOpt(String name, Object value) throws JsonException {
        try {
            // putOpt does nothing when the name or value is null, so a null value never creates a
            // key.
            super.putOpt(name, adopt(value));
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
        return this;
    }

    @Override
    public Object get(String name) throws JsonException {
        try {
            return super.get(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public String getString(String name) throws JsonException {
        try {
            return super.getString(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public int getInt(String name) throws JsonException {
        try {
            return super.getInt(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public long getLong(String name) throws JsonException {
        try {
            return super.getLong(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public double getDouble(String name) throws JsonException {
        try {
            return super.getDouble(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public boolean getBoolean(String name) throws JsonException {
        try {
            return super.getBoolean(name);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObject getJsonObject(String name) throws JsonException {
        // A missing key, JSON null and a value of another type all end in the same JsonException.
        JsonObject child = optJSONObject(name);
        if (child == null) {
            throw new JsonException("No object at " + name);
        }
        return child;
    }

    public JsonArray getJsonArray(String name) throws JsonException {
        JsonArray child = optJSONArray(name);
        if (child == null) {
            throw new JsonException("No array at " + name);
        }
        return child;
    }

    @Override
    public JsonObject optJSONObject(String name) {
        // Values put through this class are already adopted, so this normally returns them
        // unchanged. A plain org.json value that entered another way is copied afresh on each
        // call.
        Object value = adopt(opt(name));
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    @Override
    public JsonArray optJSONArray(String name) {
        Object value = adopt(opt(name));
        return value instanceof JsonArray ? (JsonArray) value : null;
    }
}
