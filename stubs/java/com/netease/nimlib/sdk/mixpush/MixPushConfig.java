/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.mixpush.MixPushConfig (the SDK is not
 * served here): vendor push credentials read from the manifest's meta-data.
 */
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
}
