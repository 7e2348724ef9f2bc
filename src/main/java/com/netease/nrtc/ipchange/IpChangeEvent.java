/*
 * Records a single IP change for a call and hands it to the cycle reporter. The call id, the
 * session uid and the time are all captured at construction, so a later change to SessionInfo.uid
 * does not alter an event that already exists.
 */
package com.netease.nrtc.ipchange;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonException;
import json.JsonObject;

public class IpChangeEvent extends AbsEvent {
    private String callId;
    private String ip;
    private String userId;
    private long timeMillis;

    public IpChangeEvent(long callId, String ip) {
        // The call id is sent as text, so a callId of 123 goes out as "123".
        this.callId = String.valueOf(callId);
        this.ip = ip;
        this.userId = String.valueOf(SessionInfo.uid);
        this.timeMillis = System.currentTimeMillis();
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        json.put("uid", userId);
        json.put("cid", callId);
        json.put("ip", ip);
        json.put("time", timeMillis);
    }
}
