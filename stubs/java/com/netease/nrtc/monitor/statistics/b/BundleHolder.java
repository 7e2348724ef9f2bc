/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.monitor.statistics.b.BundleHolder (the SDK is
 * not served here): keeps the one StatsBundle that StatsBundle.deserialize reuses for every stream.
 */
package com.netease.nrtc.monitor.statistics.b;

public class BundleHolder {

    private StatsBundle bundle;

    public StatsBundle obtain() {
        if (bundle == null) {
            bundle = new StatsBundle();
        }
        return bundle;
    }
}
