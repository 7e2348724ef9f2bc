/*
 * Stand-in for the NetEase yunxin report SDK's com.netease.yunxin.report.sdk.event.AbsFileEvent (the
 * SDK is not served here): a report event that carries files; the reporter hands their paths on with
 * the event and deletes them afterwards when deleteOriginFile says so.
 */
package com.netease.yunxin.report.sdk.event;

import java.util.List;

public abstract class AbsFileEvent extends AbsEvent {

    public abstract List<String> getOriginFiles();

    public boolean deleteOriginFile() {
        return false;
    }
}
