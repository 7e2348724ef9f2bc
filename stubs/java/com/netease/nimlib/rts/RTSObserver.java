/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): the observer service of
 * real-time-session events; its observers are reached through ObserverNotifier under
 * "RTSObserver/observeEvent".
 */
package com.netease.nimlib.rts;

public interface RTSObserver {
}
