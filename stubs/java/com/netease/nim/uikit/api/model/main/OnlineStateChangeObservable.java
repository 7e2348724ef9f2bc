/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable
 * (the UIKit is not served here): takes observers but has nothing to tell them. Online state is
 * off in the stand-in (NimUIKit.enableOnlineState() is false), so they are never called.
 */
package com.netease.nim.uikit.api.model.main;

public class OnlineStateChangeObservable {
    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        // no online-state source here: nothing ever changes, so no observer is kept
    }
}
