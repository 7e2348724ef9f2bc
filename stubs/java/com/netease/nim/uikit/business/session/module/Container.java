/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.module.Container (the
 * UIKit is not served here): what a conversation hands its input-panel actions, here the screen.
 */
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

public class Container {
    public final Activity activity;

    public Container(Activity activity) {
        this.activity = activity;
    }
}
