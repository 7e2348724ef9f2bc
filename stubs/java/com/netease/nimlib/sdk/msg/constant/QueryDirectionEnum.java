/*
 * Stand-in for the NetEase NIM SDK's com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum (the SDK
 * is not served here): which side of the anchor message a history query reads.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum QueryDirectionEnum {
    /** Messages before the anchor (an anchor at time 0 stands for now). */
    QUERY_OLD
}
