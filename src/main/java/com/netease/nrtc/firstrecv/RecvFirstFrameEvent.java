/*
 * Builds one report event for the first frame received from a remote user. It records the local
 * uid from SessionInfo, the call id, the remote uid, a type code and the creation time. The
 * constructor also asks StreamTimeRecorder for a start time stored for that remote uid and keeps
 * the elapsed milliseconds. extraJson writes all six values, and reportClass routes the event to
 * CycleEventReporter.
 */
package com.netease.nrtc.firstrecv;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.nrtc.event.StreamTimeRecorder;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonException;
import json.JsonObject;

/**
 * 首次拉流事件定义
 */
public class RecvFirstFrameEvent extends AbsEvent {

    private String callId;
    private String localUid;
    private String pullUid;
    private int type;
    private long duration = -1;// -1 表示未获取到起始时间
    private long time;

    /**
     * @param cId     通话 cid
     * @param pullUid 拉流对应的uid
     * @param type    类型
     */
    public RecvFirstFrameEvent(long cId, long pullUid, int type) {
        this.localUid = String.valueOf(SessionInfo.uid);
        this.callId = String.valueOf(cId);
        this.pullUid = String.valueOf(pullUid);
        this.type = type;
        this.time = System.currentTimeMillis();
        //记录距该uid起始时间的间隔
        long initialTime = StreamTimeRecorder.getInstance().getStartTime(pullUid);
        // Only a positive start time is used, otherwise duration stays -1; e.g. a start of 1000
        // and a current time of 1450 give 450.
        if (initialTime > 0) {
            // The clock is read again here, so duration and time come from two separate calls and
            // may differ by a few milliseconds.
            duration = System.currentTimeMillis() - initialTime;
        }
    }

    @Override
    public void extraJson(JsonObject object) throws JsonException {
        // 上报本端Uid
        object.put("uid", localUid);

        // 上报本端callId
        object.put("cid", callId);

        // 上报拉流的uid
        object.put("pull_uid", pullUid);

        // 上报类型
        object.put("type", type);

        // 上报当前事件时间
        object.put("time", time);

        //上报距离起始时间的间隔
        object.put("duration", duration);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
