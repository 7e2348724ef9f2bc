/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler (the SDK is
 * not served here): told the result of each address probe; code 200 is a finished probe.
 */
package com.netease.nrtc.engine.rawapi;

public interface IRtcNetDetectHandler {

    void onDetectResult(int resultCode, RtcNetDetectResult result);
}
