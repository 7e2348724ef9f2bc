/*
 * Abstract handle to the RTS transport. create always returns an RTSEngineImpl, which callers
 * start with an RTSConfig, use to send data and check readiness, then stop and close.
 */
package com.netease.nimlib.rts.internal;

import android.content.Context;
import android.os.Handler;

public abstract class RTSEngine {

    public static RTSEngine create(Context context, RTSEngineCallback callback, Handler timerHandler, String path) {
        return new RTSEngineImpl(context, callback, timerHandler, path);
    }

    public abstract boolean start(RTSConfig config);

    public abstract void stop();

    public abstract void close();

    public abstract boolean sendData(byte[] data, int src_channelid, long dst);

    public abstract boolean isReady();
}
