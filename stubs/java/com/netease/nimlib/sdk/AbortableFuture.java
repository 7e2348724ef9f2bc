/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.AbortableFuture (the SDK is not served
 * here): an InvocationFuture whose call can be given up.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {

    boolean abort();
}
