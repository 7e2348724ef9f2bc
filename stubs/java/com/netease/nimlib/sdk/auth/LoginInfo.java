/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.auth.LoginInfo (the SDK is not served
 * here): an IM account and its token.
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
