/*
 * Stand-in for the NetEase NRTC SDK's proxy holder, which the first commit names
 * com.netease.nrtc.monitor.statistics.b.StorageUtils (the SDK is not served here): keeps the one
 * SparseProxy whose handlers SparseProxy.deserializeInto reuses for every entry.
 */
package com.netease.nrtc.monitor.statistics.b;

public class StorageUtils {

    private SparseProxy proxy;

    public SparseProxy obtain() {
        if (proxy == null) {
            proxy = new SparseProxy();
        }
        return proxy;
    }
}
