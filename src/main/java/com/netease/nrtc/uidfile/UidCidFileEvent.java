/*
 * Reports a file tied to a call id and the session uid through the cycle reporter.
 * deleteOriginFile returns true to tell the reporting base class that the origin file may be
 * deleted.
 */
package com.netease.nrtc.uidfile;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import json.JsonException;
import json.JsonObject;

public class UidCidFileEvent extends AbsFileEvent {
    private long callId;
    private String filePath;

    public UidCidFileEvent(long callId, String filePath) {
        this.callId = callId;
        this.filePath = filePath;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public boolean deleteOriginFile() {
        return true;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        // The uid is read from SessionInfo at serialization, while the call id was fixed at
        // construction.
        json.putOpt("uid", SessionInfo.uid);
        json.putOpt("cid", callId);
    }

    @Override
    public List<String> getOriginFiles() {
        // Builds a new single-element list on every call.
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(filePath);
        return fileList;
    }
}
