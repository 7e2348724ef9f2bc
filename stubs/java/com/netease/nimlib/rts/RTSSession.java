/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): a real-time session: its channel
 * and the account at the other end.
 */
package com.netease.nimlib.rts;

public interface RTSSession {

    long getChannelId();

    String getTarget();
}
