/*
 * Proxies ReportData like the other AnnotatedProxy subclasses, and can also put each handler whose
 * isDefault reports false into a JSON object, keyed by the handler's name.
 */
package com.netease.nrtc.monitor.statistics.b;

import com.netease.nrtc.monitor.statistics.anno.MsgManager;
import com.netease.nrtc.monitor.statistics.b.a.ReportData;

import json.JsonException;
import json.JsonObject;

public class ReportProxy extends AnnotatedProxy<ReportData> {

    @Override
    protected Class<ReportData> getProxiedType() {
        return ReportData.class;
    }

    public void writeNonDefault(JsonObject result) throws JsonException {
        for (MsgManager h : handlers.values()) {
            if (!h.isDefault()) {
                result.put(h.getName(), h.getValue());
            }
        }
    }
}
