/*
 * Stand-in for the NetEase NRTC SDK's com.netease.nrtc.internal.NEMediaEngineConfig (the SDK is not
 * served here): the turn and proxy addresses the media engine was given, each comma-separated.
 */
package com.netease.nrtc.internal;

public class NEMediaEngineConfig {

    private final String turnIp;
    private final String proxyIp;

    public NEMediaEngineConfig(String turnIp, String proxyIp) {
        this.turnIp = turnIp;
        this.proxyIp = proxyIp;
    }

    public String getTurnIp() {
        return turnIp;
    }

    public String getProxyIp() {
        return proxyIp;
    }
}
