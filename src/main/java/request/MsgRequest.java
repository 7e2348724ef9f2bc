/*
 * Pulls a list of messages from the server and stores each one through MsgManager. The public
 * constructor targets the message service and immediately sets the patient id from the user store
 * and the message type, so the request is ready to send. The protected constructor only sets an
 * api-web path and adds no parameters. onSuccess hands every object in the list array to
 * buildMsgFromJson and reports success with no result.
 */
package request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import msg.MsgManager;

/**
 * 拉取某一类消息并保存到本地
 */
public class MsgRequest extends ApiRequest<Void> {

    public MsgRequest(Context context, int bizType) {
        super(context, "ip_port", "message-controller-web/message/patient/getMessageList");
        addParam("patientId", getUserStore().getUserValue("userId"));
        addIntParam("msgBiztype", bizType);
    }

    /** Another list of messages at an api-web path, saved the same way. */
    protected MsgRequest(Context context, String path) {
        super(context, "ip_port", "api-web/", path);
    }

    @Override
    protected void handleFailure(String code, String data, String serverTime, String message) {
        notifyFailure(serverTime, message, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String serverTime, String message) {
        try {
            JsonArray list = JsonUtils.getJsonArray(new JsonObject(data), "list");
            // A missing list counts as zero messages, so success is still reported even though
            // nothing is saved.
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
