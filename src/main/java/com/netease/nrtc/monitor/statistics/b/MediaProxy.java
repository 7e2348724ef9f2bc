/*
 * Binds recording handlers to the annotated methods of MediaData through the AnnotatedProxy setup.
 */
package com.netease.nrtc.monitor.statistics.b;

import com.netease.nrtc.monitor.statistics.b.a.MediaData;

public class MediaProxy extends AnnotatedProxy<MediaData> {

    @Override
    protected Class<MediaData> getProxiedType() {
        return MediaData.class;
    }
}
