/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.RequestCallback (the SDK is not served
 * here): the result of an asynchronous SDK call.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
