/*
 * Report event for the first data received from a remote user. It holds the local uid taken from
 * SessionInfo at construction, the given call id and remote uid, a type code and the creation time
 * in milliseconds. extraJson writes these five values, and the event goes through
 * CycleEventReporter.
 */
package com.netease.nrtc.firstrecv;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonException;
import json.JsonObject;

/**
 * 首次收到对端数据事件定义
 */
public class RecvFirstPackageEvent extends AbsEvent {

    private String callId;
    private String localUid;
    private String pullUid;
    private int type;
    private long time;

    /**
     * @param cId     通话 cid
     * @param pullUid 拉流对应的uid
     * @param type    类型
     */
    public RecvFirstPackageEvent(String cId, String pullUid, int type) {
        this.localUid = String.valueOf(SessionInfo.uid);
        // Call id and pull uid arrive as strings and are stored as given, without conversion.
        this.callId = cId;
        this.pullUid = pullUid;
        this.type = type;
        time = System.currentTimeMillis();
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
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
