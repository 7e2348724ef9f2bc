/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the future of a call made of one
 * link request. LinkClient answers a request when it executes it, so the callback set here is told
 * that answer on the main thread, unless the request was cancelled.
 */
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.link.request.Request;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

@SuppressWarnings("rawtypes")
public abstract class RequestFuture<R extends Request> implements AbortableFuture {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final R request;

    public RequestFuture(R request) {
        this.request = request;
    }

    @Override
    public void setCallback(final RequestCallback callback) {
        mainHandler.post(() -> {
            if (callback != null && !request.isCancelled()) {
                callback.onFailed(request.getResultCode());
            }
        });
    }
}
