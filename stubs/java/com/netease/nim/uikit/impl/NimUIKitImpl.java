/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.impl.NimUIKitImpl (the UIKit is not
 * served here). No online-state provider is set in the stand-in, so online state is off.
 */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

public final class NimUIKitImpl {
    private static OnlineStateContentProvider onlineStateContentProvider;

    private NimUIKitImpl() {
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }
}
