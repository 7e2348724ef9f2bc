package app.msgsync;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import msg.MsgManager;

/**
 * 同步留言板首页消息（每位医生最新的一条）
 */
public class LeaveMsgSyncRequest extends ApiRequest<Void> {

    public LeaveMsgSyncRequest(Context context) {
        super(context, "ip_port", "api-web/", "leavemessage/patient/first-level-list");
    }

    public void putCreateTime(String createTime) {
        addParam("createTime", createTime);
    }

    @Override
    protected void handleFailure(String code, String data, String serverTime, String message) {
        notifyFailure(serverTime, message, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String serverTime, String message) {
        try {
            JsonArray list = JsonUtils.getJsonArray(new JsonObject(data), "list");
            int count = list == null ? 0 : list.length();
            for (int i = 0; i < count; i++) {
                JsonObject item = JsonUtils.getJsonObjectAt(list, i);
                if (item != null) {
                    MsgManager.getInstance().buildMsgFromJson(item, false);
                }
            }
            notifySuccess(serverTime, message, null);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(serverTime, "", 2001);
        }
    }
}
