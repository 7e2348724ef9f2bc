package com.netease.nrtc.firstsend;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import wa.b_2;

public class SendFirstPackageTracker extends AbsEventTracker {
    @Override
    protected Object collectJson(ArrayList<AbsEvent> events) throws b_2 {
        return convertEventToJsonArray(events);
    }

    @Override
    public String eventName() {
        return "sendFirstPackage";
    }
}
