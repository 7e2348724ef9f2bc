/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.monitor.statistics.b.a.AudioData (the SDK is not
 * served here): the statistics interface its proxy records through; nothing records audio statistics
 * here (the AV engine cannot run), so it declares no methods.
 */
package com.netease.nrtc.monitor.statistics.b.a;

public interface AudioData {
}
