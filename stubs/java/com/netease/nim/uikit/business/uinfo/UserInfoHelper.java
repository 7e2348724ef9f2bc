/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.uinfo.UserInfoHelper (the UIKit
 * is not served here). The stand-in has no user-info source, so a peer is titled by its account; a
 * P2P conversation with oneself is "我的电脑", as in the UIKit.
 */
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class UserInfoHelper {
    private UserInfoHelper() {
    }

    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P && id != null && id.equals(NIMClient.getCurrentAccount())) {
            return "我的电脑";
        }
        return id;
    }
}
