/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.rts.constant.RTSTunnelType (the SDK is not
 * served here): the kinds of channel a real-time session opens, with the byte sent for each.
 */
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO((byte) 1),
    DATA((byte) 2);

    private final byte value;

    RTSTunnelType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
