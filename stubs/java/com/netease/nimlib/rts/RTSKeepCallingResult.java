/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the result of keeping a sleeping
 * peer's phone ringing.
 */
package com.netease.nimlib.rts;

public class RTSKeepCallingResult {
}
