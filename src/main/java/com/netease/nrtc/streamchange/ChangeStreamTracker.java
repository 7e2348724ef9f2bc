/*
 * Reports collected stream-change events under the name changeStream, building the payload by
 * handing the whole batch to the base class helper convertEventToJsonArray.
 */
package com.netease.nrtc.streamchange;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import json.JsonException;

public class ChangeStreamTracker extends AbsEventTracker {
    @Override
    protected Object collectJson(ArrayList<AbsEvent> events) throws JsonException {
        return convertEventToJsonArray(events);
    }

    @Override
    public String eventName() {
        return "changeStream";
    }
}
