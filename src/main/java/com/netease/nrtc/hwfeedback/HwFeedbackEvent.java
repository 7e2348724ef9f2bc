/*
 * Report event carrying hardware codec feedback counts: decoder counts keyed by a long that
 * extraJson labels uid, and encoder counts keyed by an int labelled type. The constructor copies
 * both input maps into fresh arrays, so later changes to the caller's arrays do not alter the
 * event, and it stamps the creation time. extraJson writes uid, cid and time, then one array for
 * each map that is not empty. Events go through CycleEventReporter.
 */
package com.netease.nrtc.hwfeedback;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 硬件编解码反馈事件
 */
public class HwFeedbackEvent extends AbsEvent {

    private String callId;
    private LongSparseArray<Integer> hwDecFeedback;
    private SparseArray<Integer> hwEncFeedback;
    private long time;

    public HwFeedbackEvent(long cId, LongSparseArray<Integer> hwDecFeedback, SparseArray<Integer> hwEncFeedback) {
        this.callId = String.valueOf(cId);

        // 硬解码反馈
        this.hwDecFeedback = new LongSparseArray<>();
        // A null or empty input leaves the copy empty, and extraJson then leaves out hw_dec_fb.
        if (hwDecFeedback != null && hwDecFeedback.size() > 0) {
            for (int i = 0; i < hwDecFeedback.size(); i++) {
                // Each value must be non-null, since intValue unboxes it before the copy stores it
                // again.
                this.hwDecFeedback.put(hwDecFeedback.keyAt(i), hwDecFeedback.valueAt(i).intValue());
            }
        }

        // 硬编反馈
        this.hwEncFeedback = new SparseArray<Integer>();
        // The same rule applies to encoder feedback: null or empty input means no hw_enc_fb key is
        // written.
        if (hwEncFeedback != null && hwEncFeedback.size() > 0) {
            for (int i = 0; i < hwEncFeedback.size(); i++) {
                this.hwEncFeedback.put(hwEncFeedback.keyAt(i), hwEncFeedback.valueAt(i).intValue());
            }
        }
        this.time = System.currentTimeMillis();
    }

    @Override
    public void extraJson(JsonObject object) throws JsonException {
        // 上报本端Uid
        object.put("uid", SessionInfo.uid);
        // 上报本端callId
        object.put("cid", callId);
        // 上报当前事件时间
        object.put("time", time);

        // Each entry becomes an object such as {uid: 1001, fb_count: 3}, and entries come out in
        // ascending key order because sparse arrays keep their keys sorted.
        if (hwDecFeedback != null && hwDecFeedback.size() > 0) {
            JsonArray hwDecJsonArray = new JsonArray();
            // 上报硬解码反馈
            for (int i = 0; i < this.hwDecFeedback.size(); i++) {
                JsonObject hwDecJSONObject = new JsonObject();
                // 上报对应uid
                hwDecJSONObject.put("uid", this.hwDecFeedback.keyAt(i));
                // 上报反馈次数
                hwDecJSONObject.put("fb_count", this.hwDecFeedback.valueAt(i));
                hwDecJsonArray.put(hwDecJSONObject);

            }
            object.put("hw_dec_fb", hwDecJsonArray);
        }

        // Encoder entries look like {type: 2, fb_count: 5}, using the int key as the type.
        if (hwEncFeedback != null && hwEncFeedback.size() > 0) {
            JsonArray hwEncJsonArray = new JsonArray();
            // 上报硬编码反馈
            for (int i = 0; i < this.hwEncFeedback.size(); i++) {
                JsonObject hwEncJSONObject = new JsonObject();
                // 上报编码类型
                hwEncJSONObject.put("type", this.hwEncFeedback.keyAt(i));
                // 上报反馈次数
                hwEncJSONObject.put("fb_count", this.hwEncFeedback.valueAt(i));
                hwEncJsonArray.put(hwEncJSONObject);
            }
            object.put("hw_enc_fb", hwEncJsonArray);
        }
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
