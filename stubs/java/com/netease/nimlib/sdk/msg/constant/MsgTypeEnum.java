/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum (the SDK is not
 * served here): the kinds of message the app makes (MessageBuilder) and shows.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0),
    tip(10),
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
