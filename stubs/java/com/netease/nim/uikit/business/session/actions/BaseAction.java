/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.BaseAction (the
 * UIKit is not served here): one button of a conversation's input panel, with its icon and title; the
 * conversation hands it its Container before showing it.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.business.session.module.Container;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int iconResId;
    private final int titleId;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    /** The conversation screen the button is on. */
    public Activity getActivity() {
        return container.activity;
    }

    public abstract void onClick();
}
