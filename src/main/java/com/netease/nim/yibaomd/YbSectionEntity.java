package com.netease.nim.yibaomd;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * A row of the recent-chat list: one conversation (cType 0), or a category of conversations
 * (cType 3 consultation, 5 guide, 6 help) with their unread count, shown by its latest one (t).
 */
public class YbSectionEntity {

    public int cType;
    public int unreadCount;
    public RecentContact t;

    public YbSectionEntity(RecentContact t) {
        this.t = t;
    }

    public YbSectionEntity(int cType, int unreadCount, RecentContact t) {
        this.cType = cType;
        this.unreadCount = unreadCount;
        this.t = t;
    }
}
