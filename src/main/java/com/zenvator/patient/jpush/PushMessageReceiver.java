/*
 * Handles JPush callbacks: a new registration id is handed to UserConfig for upload, and each
 * custom message goes to showNotification. That method does nothing while push is stopped.
 * Otherwise it parses the message extra as JSON, and for msgType 1 with a non-empty msg it queues
 * an UnsentMessageSync on the shared RequestQueue.
 */
package com.zenvator.patient.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import json.JsonException;
import json.JsonObject;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.message.UnsentMessageSync;
import app.request.RequestQueue;

import app.userconfig.UserConfig;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("PushMessageReceiver", "[onMessage] " + customMessage);
        showNotification(context, customMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        // The library's own registration handling runs before the id is passed on.
        super.onRegister(context, s);
        Log.e("PushMessageReceiver", "[onRegister] " + s);
        UserConfig.getInstance().uploadRegistrationId(s);
    }

    /**
     * 处理自定义消息，msgType为1时同步消息
     */
    private void showNotification(Context context, CustomMessage customMessage) {
        if (JPushInterface.isPushStopped(context.getApplicationContext())) {
            return;
        }
        try {
            JsonObject json = new JsonObject(customMessage.extra);
            String alert = customMessage.message;
            if (TextUtils.isEmpty(alert)) {
                alert = context.getString(R.string.yb_new_notice);
            }
            String msg = JsonUtils.getString(json, "msg");

            // A missing msgType reads as -1, so the sync below is skipped.
            int msgType = JsonUtils.getInt(json, "msgType", -1);
            String sound = JsonUtils.getString(json, "sound");
            if (msgType == 1) {

                if (!TextUtils.isEmpty(msg)) {
                    UnsentMessageSync messageSync = new UnsentMessageSync(context);
                    RequestQueue.getInstance().add(messageSync);
                }
            }
        } catch (JsonException e) {
            // A malformed extra is only logged, and the message is dropped without a sync.
            Logger.printStackTrace(e);
        }
    }
}
