/*
 * Broadcasts an RTSEvent to every observer registered under the key made of RTSObserver's simple
 * name plus "/observeEvent".
 */
package com.netease.nimlib.rts.service;

import com.netease.nimlib.invocation.ObserverNotifier;
import com.netease.nimlib.rts.RTSEvent;
import com.netease.nimlib.rts.RTSObserver;

/**
 * 存放RTS事件
 */
public class RTSEvents {

    /**
     * 事件通抛
     *
     * @param event
     */
    public static void notifyEvent(RTSEvent event) {
        ObserverNotifier.notifyObservers(RTSObserver.class.getSimpleName() + "/observeEvent", event);
    }
}
