/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.engine.rawapi.RtcConfig (the SDK is not served
 * here): the server settings of a call, as RtcConfigParser fills them and the net-detect event reads
 * them.
 */
package com.netease.nrtc.engine.rawapi;

import java.util.List;

public class RtcConfig {

    public String roomServerToken;
    /** Turn server groups, each a list of addresses. */
    public List<List<String>> turn;
    public List<String> proxy;
    public List<String> reproxy;
    /** Addresses to probe before a call. */
    public List<String> detect;
    public boolean grayReleased;
    public boolean p2p;
    public boolean dTunnel;
    public boolean gpl;
    public int limitVideoQuality;
    public long userId;
    public long channel;
}
