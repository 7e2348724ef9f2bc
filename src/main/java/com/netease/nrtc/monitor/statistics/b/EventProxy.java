/*
 * Binds recording handlers to the annotated methods of EventData through the proxy setup in
 * AnnotatedProxy.
 */
package com.netease.nrtc.monitor.statistics.b;

import com.netease.nrtc.monitor.statistics.b.a.EventData;

public class EventProxy
        extends AnnotatedProxy<EventData> {

    @Override
    protected Class<EventData> getProxiedType() {
        return EventData.class;
    }
}
