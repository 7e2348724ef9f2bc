/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver
 * (the UIKit is not served here): told which accounts' online state changed.
 */
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
