package json;

import org.json.JSONException;

/**
 * The app's JSON error: thrown by {@link JsonObject} and {@link JsonArray} where org.json throws.
 */
public class JsonException extends JSONException {

    public JsonException(String message) {
        super(message);
    }
}
