/*
 * Report event that bundles local statistics with any number of remote statistics for one call.
 * The creator supplies call id, user id and local stats, then calls addStats once per remote
 * source before the event is serialized. extraJson writes local stats under tx, remote ones as the
 * rx array, then uid and cid, and the event goes through CycleEventReporter.
 */
package com.netease.nrtc.rtcstats;

import com.netease.nrtc.stats.RTCStats;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class RtcStatsEvent extends AbsEvent {

    private long callId;
    private long userId;
    private List<RTCStats> statsList = new ArrayList<>();
    private RTCStats localStats;

    public RtcStatsEvent(long callId, long userId, RTCStats localStats) {
        this.callId = callId;
        this.userId = userId;
        this.localStats = localStats;
    }

    public void addStats(RTCStats stats) {
        this.statsList.add(stats);
    }

    @Override
    public void extraJson(JsonObject object) throws JsonException {
        // Without local stats the tx key is left out, while rx is always written and is empty if
        // nothing was added.
        if (localStats != null) {
            object.put("tx", localStats.toJson());//本端统计数据
        }
        JsonArray jsonArray = new JsonArray();
        for (RTCStats rtcStats : statsList) {
            if (rtcStats != null) {
                jsonArray.put(rtcStats.toJson());//对端的统计数据
            }
        }
        object.put("rx", jsonArray);
        object.put("uid", userId);//本端uid
        object.put("cid", callId);//本端callId
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
