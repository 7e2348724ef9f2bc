/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.user.UserInfoObservable (the
 * UIKit is not served here): keeps the registered UserInfoObservers. The stand-in has no user-info
 * source, so nothing changes and they are never called.
 */
package com.netease.nim.uikit.api.model.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserInfoObservable {
    private final List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(UserInfoObserver observer, boolean register) {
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
