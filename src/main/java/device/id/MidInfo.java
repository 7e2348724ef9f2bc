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
        MidInfo info = new MidInfo();
        if (DeviceHelper.isNotEmpty(json)) {
            try {
                JsonObject object = new JsonObject(json);
                if (!object.k("")) {
                    info.imei = object.i("");
                }
                if (!object.k("")) {
                    info.macAddress = object.i("");
                }
                if (!object.k("mid")) {
                    info.mid = object.i("mid");
                }
                if (!object.k("")) {
                    info.timestamp = object.h("");
                }
            } catch (JsonException e) {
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
            DeviceHelper.putJson(object, "", this.imei);
            DeviceHelper.putJson(object, "", this.macAddress);
            DeviceHelper.putJson(object, "mid", this.mid);
            object.E("", this.timestamp);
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
        return toJsonObject().toString();
    }

}
