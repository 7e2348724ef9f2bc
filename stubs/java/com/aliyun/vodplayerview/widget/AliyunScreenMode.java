/*
 * Stand-in for the Aliyun VOD player view's screen mode com.aliyun.vodplayerview.widget.AliyunScreenMode.
 */
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
