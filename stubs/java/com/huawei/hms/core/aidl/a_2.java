/*
 * Local stand-in for a Huawei Mobile Services message type (com.huawei.hms.core.aidl), which is not
 * served and whose own name is obfuscated: the result an API call hands back
 * (app.callbacks.RequestListener.ResultListener); the first commit reads nothing from it.
 */
package com.huawei.hms.core.aidl;

public class a_2 {
}
