/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.rts.model.RTSNotifyOption (the SDK is not
 * served here): how the invited side is notified of a new session; the defaults are used here.
 */
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
}
