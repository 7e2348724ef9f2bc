/*
 * Parses a JSON configuration string into an RtcConfig, plus a separate record flag that the
 * caller reads afterwards through the getters. Each known key is copied into its matching field
 * only when the guard on that key passes, so any field that is skipped keeps the value set in the
 * constructor. Address arrays are copied into lists and stored only when they are non-empty. Call
 * parse on a fresh instance, then read getRtcConfig and isRecordEnabled.
 */
package com.netease.nimlib.rts.util;

import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * RTS配置解析器
 */
public class RtcConfigParser {

    /**
     * Created in the constructor and filled in place by parse; getRtcConfig returns this same
     * instance.
     */
    private RtcConfig rtcConfig;
    /**
     * Kept outside RtcConfig; it is set only from the record entry under net and stays false until
     * then.
     */
    private boolean recordEnabled;

    public RtcConfigParser() {
        this.rtcConfig = new RtcConfig();
        this.recordEnabled = false;
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    /**
     * rts用到的配置:
     * "token":"字节流放在服务器传过来的token",
     * "turnaddrs":[
     * [ip1,ip2],
     * [ip1,ip2]
     * ]
     * "proxyaddrs":[
     * ip1地址,
     * ip2地址
     * ]
     * "reproxyaddrs":[
     * ip1地址,
     * ip2地址
     * ]
     * "detectTurnAddrs":[
     * ip1地址,
     * ip2地址
     * ]
     * "grey": ,
     * "net": {
     * "p2p": ,
     * "dtunnel": ,
     * "record": ,
     * },
     * "sdk": {
     * "gpl": ,
     * },
     * "quality_level_limit": ,
     * }
     */
    public boolean parse(String json) {
        // Any exception escaping the reads below makes parse print it and return false. Fields
        // assigned before the failure stay set, so a false result can still leave a partly filled
        // config.
        try {
            json.JsonObject jsonObject = new json.JsonObject(json);

            if (!jsonObject.isNull("token")) {
                rtcConfig.roomServerToken = jsonObject.getString("token");
            }

            if (!jsonObject.isNull("turnaddrs")) {
                json.JsonArray jsonArray = jsonObject.getJsonArray("turnaddrs");
                List<List<String>> addrList = new ArrayList<>();
                // Each inner array becomes one address group, and empty groups are dropped. For
                // example, [[a,b],[]] gives turn = [[a,b]]. If every group is empty, turn is left
                // unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {
                    List<String> innerAddrList = new ArrayList<>();
                    json.JsonArray innerJsonArray = jsonArray.getJsonArray(i);
                    for (int j = 0; j < innerJsonArray.length(); j++) {
                        innerAddrList.add(innerJsonArray.getString(j));
                    }
                    if (innerAddrList.size() > 0) {
                        addrList.add(innerAddrList);
                    }
                }
                if (addrList.size() > 0) {
                    rtcConfig.turn = addrList;
                }
            }

            if (!jsonObject.isNull("proxyaddrs")) {
                List<String> addrList = new ArrayList<>();
                json.JsonArray jsonArray = jsonObject.getJsonArray("proxyaddrs");
                for (int j = 0; j < jsonArray.length(); j++) {
                    addrList.add(jsonArray.getString(j));
                }
                if (addrList.size() > 0) {
                    rtcConfig.proxy = addrList;
                }
            }

            // Unlike the other keys, a failure while reading reproxyaddrs is printed and skipped,
            // so parsing continues with detectTurnAddrs.
            try {
                if (!jsonObject.isNull("reproxyaddrs")) {
                    List<String> addrList = new ArrayList<>();
                    json.JsonArray jsonArray = jsonObject.getJsonArray("reproxyaddrs");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        addrList.add(jsonArray.getString(j));
                    }
                    if (addrList.size() > 0) {
                        rtcConfig.reproxy = addrList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!jsonObject.isNull("detectTurnAddrs")) {
                List<String> addrList = new ArrayList<>();
                json.JsonArray jsonArray = jsonObject.getJsonArray("detectTurnAddrs");
                for (int j = 0; j < jsonArray.length(); j++) {
                    addrList.add(jsonArray.getString(j));
                }
                if (addrList.size() > 0) {
                    rtcConfig.detect = addrList;
                }
            }

            if (!jsonObject.isNull("grey")) {
                rtcConfig.grayReleased = jsonObject.getBoolean("grey");
            }

            // p2p, dtunnel and record are each read from the nested net object only when their own
            // guard passes.
            if (!jsonObject.isNull("net")) {
                json.JsonObject netObject = jsonObject.getJsonObject("net");
                if (!netObject.isNull("p2p")) {
                    rtcConfig.p2p = netObject.getBoolean("p2p");
                }
                if (!netObject.isNull("dtunnel")) {
                    rtcConfig.dTunnel = netObject.getBoolean("dtunnel");
                }
                // The record flag goes to recordEnabled instead of into rtcConfig.
                if (!netObject.isNull("record")) {
                    recordEnabled = netObject.getBoolean("record");
                }
            }

            if (!jsonObject.isNull("sdk")) {
                json.JsonObject sdkObject = jsonObject.getJsonObject("sdk");
                if (!sdkObject.isNull("gpl")) {
                    rtcConfig.gpl = sdkObject.getBoolean("gpl");
                }
            }

            if (!jsonObject.isNull("quality_level_limit")) {
                rtcConfig.limitVideoQuality = jsonObject.getInt("quality_level_limit");
            }

            // Returns true whenever no exception escaped, even for JSON where every guard skipped
            // its key and the defaults stay untouched.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
