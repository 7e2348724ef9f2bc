/*
 * Wraps org.json arrays so that plain JSONObject or JSONArray elements become JsonObject or
 * JsonArray on parse and on put. Index getters throw JsonException instead of JSONException.
 * Parsing builds an org.json array first, then copies it through the package constructor, which
 * converts each element with JsonObject.adopt.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's JSON array on org.json, holding {@link JsonObject} and {@link JsonArray} elements.
 */
public class JsonArray extends JSONArray {

    public JsonArray() {
    }

    public JsonArray(String json) throws JsonException {
        // parse also turns a NullPointerException into JsonException, so a null string fails like
        // malformed text.
        this(parse(json));
    }

    JsonArray(JSONArray source) {
        for (int i = 0; i < source.length(); i++) {
            // super.put is used because each element is already adopted here, which avoids running
            // adopt twice.
            super.put(JsonObject.adopt(source.opt(i)));
        }
    }

    private static JSONArray parse(String json) throws JsonException {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public JsonArray put(Object value) {
        super.put(JsonObject.adopt(value));
        return this;
    }

    @Override
    public String getString(int index) throws JsonException {
        try {
            return super.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public int getInt(int index) throws JsonException {
        try {
            return super.getInt(index);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    @Override
    public long getLong(int index) throws JsonException {
        try {
            return super.getLong(index);
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public JsonObject getJsonObject(int index) throws JsonException {
        // A missing index, JSON null or a value of another type all give JsonException here
        // instead of null.
        JsonObject child = optJSONObject(index);
        if (child == null) {
            throw new JsonException("No object at " + index);
        }
        return child;
    }

    public JsonArray getJsonArray(int index) throws JsonException {
        JsonArray child = optJSONArray(index);
        if (child == null) {
            throw new JsonException("No array at " + index);
        }
        return child;
    }

    @Override
    public JsonObject optJSONObject(int index) {
        Object value = JsonObject.adopt(opt(index));
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    @Override
    public JsonArray optJSONArray(int index) {
        Object value = JsonObject.adopt(opt(index));
        return value instanceof JsonArray ? (JsonArray) value : null;
    }
}
