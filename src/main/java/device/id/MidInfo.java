/*
 * Holds one record of IMEI, MAC address, mid and timestamp, and converts it to and from JSON text.
 * parse builds a record from a JSON string, and toString writes the same four keys through
 * toJsonObject, so stored text can be read back into an equal record. Defaults are null IMEI and
 * MAC, mid "0" and timestamp 0.
 */
package device.id;

import android.util.Log;

import json.JsonException;
import json.JsonObject;

/**
 * IMEI + MAC + MID 三元组类<br>
 * 此类支持和java对象进行转换，也支持和json字符串进行转换
 */
public final class MidInfo {
    /**
     * IMEI
     */
    String imei = null;
    /**
     * MAC地址
     */
    String macAddress = null;
    /**
     * MID
     */
    String mid = "0";
    /**
     * 生成时间戳
     */
    long timestamp = 0;

    /**
     * 解析json字符串的mid信息
     *
     * @param json 包含mid信息的json字符串
     */
    static MidInfo parse(String json) {
        // A fresh record is returned even when json is empty or cannot be parsed, so this method
        // never returns null.
        MidInfo info = new MidInfo();
        if (DeviceHelper.isNotEmpty(json)) {
            try {
                JsonObject object = new JsonObject(json);
                // Each key is optional; a missing or JSON-null key leaves that field at its
                // default.
                if (!object.isNull("imei")) {
                    info.imei = object.getString("imei");
                }
                if (!object.isNull("macAddress")) {
                    info.macAddress = object.getString("macAddress");
                }
                if (!object.isNull("mid")) {
                    info.mid = object.getString("mid");
                }
                if (!object.isNull("timestamp")) {
                    info.timestamp = object.getLong("timestamp");
                }
            } catch (JsonException e) {
                // If an exception is thrown part way, fields already read keep their values and
                // the rest keep their defaults.
                Log.w("MID", e);
            }
        }
        return info;
    }

    /**
     * 转换成json对象
     */
    private JsonObject toJsonObject() {
        JsonObject object = new JsonObject();
        try {
            DeviceHelper.putJson(object, "imei", this.imei);
            DeviceHelper.putJson(object, "macAddress", this.macAddress);
            DeviceHelper.putJson(object, "mid", this.mid);
            object.put("timestamp", this.timestamp);
        } catch (JsonException e) {
            Log.w("MID", e);
        }
        return object;
    }

    /**
     * 返回保存的mid信息
     */
    public final String getMid() {
        return this.mid;
    }

    @Override
    public final String toString() {
        // The JSON text returned here is what MidStorage.save encodes and persists, so changing it
        // changes the stored format.
        return toJsonObject().toString();
    }

}
