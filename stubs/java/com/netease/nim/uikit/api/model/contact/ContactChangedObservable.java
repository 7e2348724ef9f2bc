/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.api.model.contact.ContactChangedObservable
 * (the UIKit is not served here): takes observers but has nothing to tell them. The stand-in has no
 * friend list, so they are never called.
 */
package com.netease.nim.uikit.api.model.contact;

public class ContactChangedObservable {
    public void registerObserver(ContactChangedObserver observer, boolean register) {
        // no contact source here: nothing ever changes, so no observer is kept
    }
}
