/*
 * Reports collected first-frame events under the name recvFirstFrame, building the payload by
 * handing the whole batch to the base class helper convertEventToJsonArray.
 */
package com.netease.nrtc.firstrecv;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import json.JsonException;

public class RecvFirstFrameTracker extends AbsEventTracker {

    @Override
    protected Object collectJson(ArrayList<AbsEvent> events) throws JsonException {
        return convertEventToJsonArray(events);
    }

    @Override
    public String eventName() {
        return "recvFirstFrame";
    }
}
