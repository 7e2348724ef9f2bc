/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.user.UserInfoObservable (the
 * UIKit is not served here): takes observers but has nothing to tell them. The stand-in has no user-info
 * source, so nothing changes and they are never called.
 */
package com.netease.nim.uikit.api.model.user;

public class UserInfoObservable {
    public void registerObserver(UserInfoObserver observer, boolean register) {
        // no user-info source here: nothing ever changes, so no observer is kept
    }
}
