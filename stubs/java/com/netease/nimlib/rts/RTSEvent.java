/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): an event of a real-time session,
 * handed to the RTS observers.
 */
package com.netease.nimlib.rts;

public class RTSEvent {
}
