/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.recent.TeamMemberAitHelper (the
 * UIKit is not served here): "@" mentions of the logged-in account in team messages.
 */
package com.netease.nim.uikit.business.recent;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TeamMemberAitHelper {
    private static final String KEY_AIT = "ait";

    private TeamMemberAitHelper() {
    }

    /** Whether a team message mentions the logged-in account ("@account"). */
    public static boolean isAitMessage(IMMessage message) {
        String account = NIMClient.getCurrentAccount();
        if (message == null || message.getSessionType() != SessionTypeEnum.Team || TextUtils.isEmpty(account)) {
            return false;
        }
        String content = message.getContent();
        return content != null && content.contains("@" + account);
    }

    /** Marks the conversation as mentioning the user (extension "ait" = true). */
    public static void setRecentContactAited(RecentContact recentContact, Set<IMMessage> aitMessages) {
        if (recentContact == null || aitMessages == null || aitMessages.isEmpty()) {
            return;
        }
        Map<String, Object> extension = recentContact.getExtension();
        extension = extension == null ? new HashMap<String, Object>() : new HashMap<>(extension);
        extension.put(KEY_AIT, Boolean.TRUE);
        recentContact.setExtension(extension);
    }
}
