/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the RTS network engine, native
 * code of the SDK that is not on this host. It cannot start here: init, login and send fail, it is
 * never ready, and the callback is never called. (RTSEngineImpl already stops earlier, when the
 * native library does not load.)
 */
package com.netease.nimlib.rts.internal.net;

import android.os.Handler;

public class RtsNetwork {

    public interface Callback {
        void onConnected();

        void onDisconnected();

        void onLogin(auth_result result);

        void onData(byte[] data, int channelId, long timestamp, long srcId);

        void onUserLeave(long uid, int code);

        void onUserJoin(user_info userInfo);

        void onError(int code);
    }

    public RtsNetwork(Callback callback, Handler timerHandler) {
    }

    public boolean init() {
        return false;
    }

    public void release() {
    }

    public boolean login(net_config config) {
        return false;
    }

    public void stop() {
    }

    public boolean send(byte[] data, int channelId, long dst) {
        return false;
    }

    public boolean isReady() {
        return false;
    }
}
