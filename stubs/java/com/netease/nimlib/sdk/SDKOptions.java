/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.SDKOptions (the SDK is not served here):
 * the options NIMClient.init takes.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    /** Initial status-bar notification config (null: the SDK's defaults). */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** Vendor push (Xiaomi/Huawei) settings; kept, no vendor push runs in the stand-in. */
    public MixPushConfig mixPushConfig;
}
