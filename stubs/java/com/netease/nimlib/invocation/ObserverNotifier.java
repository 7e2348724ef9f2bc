/*
 * Part of the NetEase NIM SDK stand-in (the SDK is not served here): hands an event to the observers
 * registered under its key ("<observer interface>/<method>"), on the main thread.
 */
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObserverNotifier {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, List<Observer>> observers = new HashMap<>();

    private ObserverNotifier() {
    }

    public static synchronized void registerObserver(String key, Observer observer, boolean register) {
        List<Observer> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized void notifyObservers(String key, final Object event) {
        List<Observer> list = observers.get(key);
        if (list == null) {
            return;
        }
        for (final Observer observer : new ArrayList<>(list)) {
            mainHandler.post(() -> observer.onEvent(event));
        }
    }
}
