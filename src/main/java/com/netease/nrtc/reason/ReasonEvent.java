/*
 * Reports a reason string for a user in the current call, sent by the immediate reporter with up
 * to four retries. The call id and the time are captured from the session at construction.
 */
package com.netease.nrtc.reason;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import json.JsonException;
import json.JsonObject;

public class ReasonEvent extends AbsEvent {
    private String uid;
    private String cid;
    private String reason;
    private long timeMillis;

    public ReasonEvent(long uid, String reason) {
        this.uid = String.valueOf(uid);
        // The cid is read now rather than at serialization, so the event keeps the call it was
        // created in.
        this.cid = String.valueOf(SessionInfo.cid);
        this.reason = reason;
        this.timeMillis = System.currentTimeMillis();
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public int retryCount() {
        return 4;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        json.put("uid", uid);
        json.put("cid", cid);
        json.put("reason", reason);
        json.put("time", timeMillis);
    }
}
