/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): a request over the IM link. It
 * carries its call's transaction and parameters, can be cancelled, and keeps the code LinkClient
 * answered it with.
 */
package com.netease.nimlib.link.request;

import java.util.Arrays;

public abstract class Request {

    private final Object[] params;
    private long transaction;
    private volatile boolean cancelled;
    private volatile int resultCode;

    protected Request(Object... params) {
        this.params = params;
    }

    public void setTransaction(long transaction) {
        this.transaction = transaction;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + transaction + Arrays.deepToString(params);
    }
}
