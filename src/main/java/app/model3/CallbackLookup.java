/*
 * Lets callers fetch a JsonObject by string key.
 */
package app.model3;

/**
 * 按键查找已登记的回调数据
 */
public interface CallbackLookup {

    json.JsonObject getCallback(String key);
}
