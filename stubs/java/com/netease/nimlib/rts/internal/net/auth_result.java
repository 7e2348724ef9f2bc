/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the RTS engine's login result.
 */
package com.netease.nimlib.rts.internal.net;

public class auth_result {

    public int code;
    public String filePath;
    public String fileName;
}
