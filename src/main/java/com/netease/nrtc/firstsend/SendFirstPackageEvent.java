/*
 * Report event for the first data sent by the local side. It takes only a type code and reads uid
 * and call id from SessionInfo at construction, so both reflect the session at that moment.
 * extraJson writes uid, cid, type and time, and the event goes through CycleEventReporter.
 */
package com.netease.nrtc.firstsend;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonException;
import json.JsonObject;

/**
 * 首次发送数据事件定义
 */
public class SendFirstPackageEvent extends AbsEvent {

    private String callId;
    private String localUid;
    private int type;
    private long time;

    /**
     * @param type 类型
     */
    public SendFirstPackageEvent(int type) {
        this.localUid = String.valueOf(SessionInfo.uid);
        this.callId = String.valueOf(SessionInfo.cid);
        this.type = type;
        time = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JsonObject object) throws JsonException {
        // 上报本端Uid
        object.put("uid", localUid);

        // 上报本端callId
        object.put("cid", callId);

        // 上报类型
        object.put("type", type);

        // 上报当前事件时间
        object.put("time", time);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
