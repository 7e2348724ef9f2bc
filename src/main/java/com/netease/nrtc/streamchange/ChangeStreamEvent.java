/*
 * Report event for one stream level being turned on or off. Each event takes uid and call id from
 * SessionInfo at construction. On serialization it merges its level state into a static map that
 * all instances share, so each report carries every level state recorded so far.
 */
package com.netease.nrtc.streamchange;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonException;
import json.JsonObject;

public class ChangeStreamEvent extends AbsEvent {

    private String callId;
    private String localUid;
    private long time;
    // 各档开关状态，所有事件共用
    private static JsonObject levelMap = new JsonObject();
    private int level;//当前切换为 index 档
    private boolean enabled; //该档 开启/关闭

    public ChangeStreamEvent(boolean enabled, int level) {
        this.callId = String.valueOf(SessionInfo.cid);
        this.enabled = enabled;
        this.level = level;
        this.localUid = String.valueOf(SessionInfo.uid);
        time = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JsonObject object) throws JsonException {
        // 上报本端Uid
        object.put("uid", localUid);
        // 上报本端callId
        object.put("cid", callId);
        // The shared map is updated when the JSON is built, not at construction; e.g. level 2
        // enabled, then level 1 disabled, yields {"2":1,"1":0}.
        levelMap.put("" + level, enabled ? 1 : 0);
        // Rebuilding the map from its string makes a separate object, so later updates to the
        // shared map do not alter this report.
        object.put("stream_level", new JsonObject(levelMap.toString()));

        // 上报当前事件时间
        object.put("time", time);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
