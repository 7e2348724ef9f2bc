/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.auth.AuthService (the SDK is not served
 * here), obtained from NIMClient.getService(AuthService.class). Login succeeds for any non-empty
 * account and token (there is no IM server); logout forgets the logged-in account.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
