/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.contact.ContactChangedObservable
 * (the UIKit is not served here): keeps the registered ContactChangedObservers. The stand-in has no
 * friend list, so they are never called.
 */
package com.netease.nim.uikit.api.model.contact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(ContactChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }
}
