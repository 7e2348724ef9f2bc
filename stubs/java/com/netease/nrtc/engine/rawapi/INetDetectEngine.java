/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.engine.rawapi.INetDetectEngine (the SDK is not
 * served here): probing the call servers needs the SDK's native engine, which is not on this host, so
 * a detection cannot start here; the handler is never called.
 */
package com.netease.nrtc.engine.rawapi;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public interface INetDetectEngine {

    static void startNetDetect(Context context, String extras, IRtcNetDetectHandler handler, Set<String> addresses,
                               Set<String> proxies, Set<Integer> protocols, int type, int count) {
        Log.w("INetDetectEngine", "net detection cannot start here: no native engine (" + addresses + ")");
    }
}
