/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.InvocationFuture (the SDK is not served
 * here): what an asynchronous call returns; the callback set on it receives the result on the main
 * thread.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
