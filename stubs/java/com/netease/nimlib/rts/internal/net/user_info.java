/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): a member who joined an RTS session.
 */
package com.netease.nimlib.rts.internal.net;

public class user_info {

    public long clientid;
}
