package com.netease.nim.yibaomd;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What the recent-chat list (YbRecentContactAdapter) asks its screen about a conversation: the
 * digest of its latest tip or custom message (null for the default), the name of the person it is
 * about, the organisation it came through, and the consultation marks (which this list does not
 * show).
 */
public interface YbRecentContactsCallback {

    enum YbConsultStatus {
        Hide
    }

    String getDigestOfTipMsg(RecentContact recent);

    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    String getOtpName(RecentContact recentContact);

    String getOrgFrom(RecentContact recentContact);

    boolean isDisPatient(RecentContact recentContact);

    YbConsultStatus getConsultStatus(RecentContact recentContact);
}
