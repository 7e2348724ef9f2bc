/*
 * Probes the configured detect addresses and reports the outcome as a single immediate event.
 * startDetect reports at once with no results when no addresses are configured. Otherwise it
 * starts the probe engine with a NetDetectHandler, which collects one slot per callback and
 * reports once the slot count equals addresses times protocols. extraJson writes user, channel,
 * the detect list, turn and proxy addresses split on commas, and any results that are not null.
 */
package com.netease.nrtc.netdetect;

import android.content.Context;

import com.netease.nrtc.EventReporter;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nimlib.util.MiscUtils;
import com.netease.nrtc.internal.NEMediaEngineConfig;
import com.netease.yunxin.base.utils.CollectionUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class NetDetectEvent extends AbsEvent {

    private final RtcConfig config;
    private List<RtcNetDetectResult> detectResults;
    private NEMediaEngineConfig engineConfig;

    private NetDetectEvent(RtcConfig config, NEMediaEngineConfig engineConfig, List<RtcNetDetectResult> detectResults) {
        this.config = config;
        this.engineConfig = engineConfig;
        this.detectResults = detectResults;
    }

    /**
     * A null config ends the call with neither a probe nor a report.
     */
    public static void startDetect(Context context, RtcConfig config, String extras, NEMediaEngineConfig engineConfig) {
        if (config == null) {
            return;
        }
        if (MiscUtils.isEmpty(config.detect)) {
            // Not configured. no need to detect
            EventReporter.report(new NetDetectEvent(config, engineConfig, null));
            return;
        }
        // The same set is passed both to the engine and to the handler, so the number of callbacks
        // the handler waits for matches the protocols being probed.
        Set<Integer> types = CollectionUtils.newHashSet(new Integer[]{0, 1});
        INetDetectEngine.startNetDetect(context, extras, new NetDetectHandler(config, engineConfig, types),
                new HashSet<>(config.detect), Collections.<String>emptySet(), types, 0, 1);
    }

    @Override
    public void extraJson(JsonObject object) throws JsonException {
        object.put("uid", config.userId);
        object.put("cid", config.channel);
        object.put("detectaddrs", config.detect);
        object.put("turnaddrs", CollectionUtils.splitToSet(engineConfig.getTurnIp(), ","));
        object.put("proxyaddrs", CollectionUtils.splitToSet(engineConfig.getProxyIp(), ","));
        // Null or empty results, as in the unconfigured case, leave out detectres entirely, and
        // failed probes stored as null are skipped.
        if (!MiscUtils.isEmpty(detectResults)) {
            JsonArray detectArray = new JsonArray();
            for (RtcNetDetectResult result : detectResults) {
                if (result == null) {
                    continue;
                }
                detectArray.put(result.toJsonObj());
            }
            object.put("detectres", detectArray);
        }
    }

    @Override
    public Class reportClass() {
        // This event is sent through ImmediatelyEventReporter rather than the cycle reporter used
        // by the other events.
        return ImmediatelyEventReporter.class;
    }

    private static class NetDetectHandler implements IRtcNetDetectHandler {

        private RtcConfig config;
        private NEMediaEngineConfig engineConfig;
        /**
         * Failed callbacks add null, so every callback counts toward expectedCount whether it
         * succeeded or not.
         */
        private List<RtcNetDetectResult> results = new ArrayList<>();
        private int expectedCount;

        NetDetectHandler(RtcConfig config, NEMediaEngineConfig engineConfig, Set<Integer> protocols) {
            this.config = config;
            this.engineConfig = engineConfig;
            // E.g. three detect addresses and two protocols mean six expected callbacks.
            this.expectedCount = config.detect.size() * protocols.size();
        }

        @Override
        public void onDetectResult(int resultCode, RtcNetDetectResult result) {
            // Only result code 200 keeps the result object.
            results.add(resultCode == 200 ? result : null);
            // 所有地址与协议均有结果后上报
            if (expectedCount == results.size()) {
                // The event gets the handler's own list, not a copy.
                EventReporter.report(new NetDetectEvent(config, engineConfig, results));
            }
        }
    }
}
