/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.mixpush.MixPushService (the SDK is not
 * served here), obtained from NIMClient.getService(MixPushService.class). An intent counts as an FCM
 * notification click when it carries FCM's "google.message_id" extra; its payload is the intent's
 * other extras as a JSON object (e.g. {"sessionID":"…","sessionType":"0"}).
 */
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

public interface MixPushService {
    boolean isFCMIntent(Intent intent);

    String parseFCMPayload(Intent intent);
}
