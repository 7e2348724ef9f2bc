/*
 * Stores arbitrary objects by string key; a duplicate key replaces the earlier value. Lookup
 * returns the stored object only when it is a JsonObject, and null for a missing key or any other
 * type.
 */
package app.model3;

import java.util.HashMap;

public final class CallbackRegistry implements CallbackLookup {
    private HashMap<String, Object> callbacks = new HashMap();

    public final json.JsonObject getCallback(String key) {
        Object callback = callbacks.get(key);
        if (callback != null && (callback instanceof json.JsonObject)) {
            return (json.JsonObject) callback;
        }
        return null;
    }

    public final void register(String key, Object data) {
        callbacks.put(key, data);
    }
}
