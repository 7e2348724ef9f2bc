/*
 * Builds a summary of one call field by field through setters, then serializes it for the cycle
 * reporter. The creation time is fixed in the constructor, while the network type and ISP are read
 * from the session context only during serialization. Fields use mixed encodings: meeting mode as
 * 1 or 0, other flags as JSON booleans, the QoS algorithm as a name and the result as a normalized
 * code. Lists of chip encoder and decoder names are added only when they are not empty.
 */
package com.netease.nrtc.summary;

import android.text.TextUtils;

import com.netease.nimlib.util.CollectionUtils;
import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.nrtc.monitor.StatsMonitor;
import com.netease.nrtc.utility.network.NetworkUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class CallSummaryEvent extends AbsEvent {
    private String uid;
    private String cid;
    private boolean meetingMode;
    private boolean live;
    private int signallingTime;
    private int connectTime;
    private boolean aRecord;
    private boolean vRecord;
    private int recordType;
    private boolean hostSpeaker;
    private String serverIp;
    private StatsMonitor monitor = new StatsMonitor();
    private int qosAlgorithm;
    private int result;
    private long timeMillis;

    private List<String> chipEncoders;
    private List<String> chipDecoders;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setVRecord(boolean vRecord) {
        this.vRecord = vRecord;
    }

    public void setHostSpeaker(boolean hostSpeaker) {
        this.hostSpeaker = hostSpeaker;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public CallSummaryEvent() {
        // This stamps when the summary object was created, not when it is reported.
        this.timeMillis = System.currentTimeMillis();
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        json.put("uid", uid);
        json.put("cid", cid);
        // meeting_mode is sent as 1 or 0, while live, a_record, v_record and host_speaker go out
        // as JSON booleans.
        json.put("meeting_mode", meetingMode ? 1 : 0);
        json.put("live", live);
        json.put("signalling_time", signallingTime);
        json.put("connect_time", connectTime);
        json.put("a_record", aRecord);
        json.put("v_record", vRecord);
        json.put("record_type", recordType);
        json.put("host_speaker", hostSpeaker);
        json.put("server_ip", serverIp);
        // Any nonzero value is reported as BBR, so 0 gives "GCC" and both 1 and 2 give "BBR".
        json.put("qos_algorithm", qosAlgorithm == 0 ? "GCC" : "BBR");
        // If setResult is never called, result stays 0, which is indistinguishable from a 200
        // response.
        json.put("result", result);
        json.put("time", timeMillis);
        // The network type is looked up at serialization, so it reflects the network at report
        // time, not at call time.
        json.put("network", NetworkUtils.getNetworkType(SessionInfo.context));
        String isp = NetworkUtils.getIsp(SessionInfo.context);
        // The isp key is omitted entirely when the lookup returns null or an empty string.
        if (!TextUtils.isEmpty(isp)) {
            json.put("isp", isp);
        }
        // The setters store the caller's list itself, so changes made to it before serialization
        // appear in the report.
        if (!CollectionUtils.isEmpty(chipEncoders)) {
            JsonArray jsonArray = new JsonArray();
            for (String chipEncoder : chipEncoders) {
                jsonArray.put(chipEncoder);
            }
            json.put("chip_encoders", jsonArray);
        }
        if (!CollectionUtils.isEmpty(chipDecoders)) {
            JsonArray jsonArray = new JsonArray();
            for (String chipDecoder : chipDecoders) {
                jsonArray.put(chipDecoder);
            }
            json.put("chip_decoders", jsonArray);
        }
    }

    public void setMeetingMode(boolean meetingMode) {
        this.meetingMode = meetingMode;
    }

    public void setARecord(boolean aRecord) {
        this.aRecord = aRecord;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setSignallingTime(int signallingTime) {
        this.signallingTime = signallingTime;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setQosAlgorithm(int qosAlgorithm) {
        this.qosAlgorithm = qosAlgorithm;
    }

    // Maps the server response code: 200 -> 0, 101 -> -1, anything else -> -2
    public void setResult(int result) {
        if (result == 200) {
            this.result = 0;
        } else if (result == 101) {
            this.result = -1;
        } else {
            this.result = -2;
        }
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setChipEncoders(List<String> chipEncoders) {
        this.chipEncoders = chipEncoders;
    }

    public void setChipDecoders(List<String> chipDecoders) {
        this.chipDecoders = chipDecoders;
    }
}
