/*
 * Groups IP change events under the name "ipChange" and serializes a batch as a JSON array through
 * the base class's convertEventToJsonArray.
 */
package com.netease.nrtc.ipchange;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import json.JsonException;

public class IpChangeEventTracker extends AbsEventTracker {

    @Override
    public String eventName() {
        return "ipChange";
    }

    @Override
    protected Object collectJson(ArrayList<AbsEvent> list) throws JsonException {
        return convertEventToJsonArray(list);
    }
}
