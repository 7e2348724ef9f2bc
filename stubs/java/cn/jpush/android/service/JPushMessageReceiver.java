/*
 * Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver (JPush is not served here): the
 * app's receiver of custom messages and of its registration id. JPush delivers nothing here; a
 * broadcast to the receiver with JPush's actions is turned into the callbacks:
 * "cn.jpush.android.intent.MESSAGE_RECEIVED" (extras "cn.jpush.android.MESSAGE",
 * "cn.jpush.android.EXTRA") into onMessage, "cn.jpush.android.intent.REGISTRATION" (extra
 * "cn.jpush.android.REGISTRATION_ID") into onRegister.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("cn.jpush.android.MESSAGE");
            message.extra = intent.getStringExtra("cn.jpush.android.EXTRA");
            onMessage(context, message);
        } else if (ACTION_REGISTRATION.equals(action)) {
            onRegister(context, intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }
}
