/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.Observer (the SDK is not served here):
 * the callback the app registers with an observable service.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
