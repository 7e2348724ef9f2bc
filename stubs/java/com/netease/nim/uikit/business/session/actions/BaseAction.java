/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.BaseAction (the
 * UIKit is not served here): one button of a conversation's input panel (icon, title, click), told
 * by the conversation screen which activity and peer account it acts for.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int iconResId;
    private final int titleId;
    private transient Activity activity;
    private String account;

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

    /** Called by the conversation screen before the action is shown. */
    public void setContainer(Activity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The peer account of the conversation. */
    public String getAccount() {
        return account;
    }

    public abstract void onClick();
}
