/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.monitor.StatsMonitor (the SDK is not served
 * here): the call-statistics monitor a call summary keeps. Statistics come from the AV engine, which
 * cannot run here, so it holds nothing.
 */
package com.netease.nrtc.monitor;

public class StatsMonitor {
}
