package com.netease.nrtc.rtcstats;

import com.netease.nrtc.stats.RTCStats;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import wa.a_2;
import wa.b_2;
import wa.c_2;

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
    public void extraJson(c_2 object) throws b_2 {
        if (localStats != null) {
            object.F("tx", localStats.toJson());//本端统计数据
        }
        a_2 jsonArray = new a_2();
        for (RTCStats rtcStats : statsList) {
            if (rtcStats != null) {
                jsonArray.w(rtcStats.toJson());//对端的统计数据
            }
        }
        object.F("rx", jsonArray);
        object.E("uid", userId);//本端uid
        object.E("cid", callId);//本端callId
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
