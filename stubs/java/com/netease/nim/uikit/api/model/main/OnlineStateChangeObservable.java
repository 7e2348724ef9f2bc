/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable
 * (the UIKit is not served here): keeps the registered OnlineStateChangeObservers. Online state is
 * off in the stand-in (NimUIKit.enableOnlineState() is false), so they are never called.
 */
package com.netease.nim.uikit.api.model.main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeObserver> observers = new CopyOnWriteArrayList<>();

    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
