/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.user.UserInfoObserver (the
 * UIKit is not served here): told which accounts' user info changed.
 */
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
