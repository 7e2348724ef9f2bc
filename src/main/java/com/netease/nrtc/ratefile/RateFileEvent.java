/*
 * Reports a user's rating of a call, together with a description and one attached file, through
 * the cycle reporter. The rating is clamped to the range 1 to 5 at construction, and the uid is
 * read from SessionInfo when the event is serialized.
 */
package com.netease.nrtc.ratefile;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.ArrayList;
import java.util.List;

import json.JsonException;
import json.JsonObject;

public class RateFileEvent extends AbsFileEvent {
    private long callId;
    private String filePath;
    private int rate;
    private String description;

    public RateFileEvent(String filePath, long callId, int rate, String description) {
        this.filePath = filePath;
        this.callId = callId;
        // The rating is clamped once here, so extraJson always sends a value from 1 to 5.
        this.rate = clampRate(rate);
        this.description = description;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        json.putOpt("uid", SessionInfo.uid);
        json.putOpt("cid", callId);
        json.putOpt("rate", rate);
        json.putOpt("description", description);
    }

    @Override
    public List<String> getOriginFiles() {
        // Builds a new single-element list on every call, and the path is added as given.
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(filePath);
        return fileList;
    }

    private int clampRate(int rate) {
        // Out-of-range ratings are pulled to the nearest bound: 0 becomes 1, 7 becomes 5, and 3
        // stays 3.
        rate = rate < 1 ? 1 : rate;
        rate = rate > 5 ? 5 : rate;
        return rate;
    }
}
