package com.netease.nim.common.login;

import com.netease.nim.common.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * Leaves the IM side on logout, session expiry or a password reset (from the NIM demo): logs the
 * account out of NIM and clears the IM cache.
 */
public final class LogoutHelper {
    private LogoutHelper() {
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.clear();
    }
}
