/*
 * Looks up a chat dialog by IM ID and flattens selected fields of the JSON reply into a string
 * map, which is handed to the listener.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ChatDialogRequest extends ApiRequest<Map<String, String>> {

    public ChatDialogRequest(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/chat/dialog");
    }

    public void putImId(String imId) {
        addParam("IMID", imId);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        notifyFailure(tag, url, 2001);
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        try {
            // Every value is stored as a string, so fields such as isDisPatient and
            // isFillHealthInfo reach callers as text that they must interpret themselves.
            Map<String, String> dictionary = new HashMap<>();
            JsonObject result = new JsonObject(msg);
            dictionary.put("name", JsonUtils.getString(result, "name"));
            dictionary.put("uid", JsonUtils.getString(result, "uid"));
            dictionary.put("status", JsonUtils.getString(result, "status"));
            dictionary.put("type", JsonUtils.getString(result, "type"));
            dictionary.put("bizId", JsonUtils.getString(result, "bizId"));
            dictionary.put("isDisPatient", JsonUtils.getString(result, "isDisPatient"));
            dictionary.put("isFillHealthInfo", JsonUtils.getString(result, "isFillHealthInfo"));
            notifySuccess(tag, url, dictionary);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(tag, "", 2001);
        }
    }
}
