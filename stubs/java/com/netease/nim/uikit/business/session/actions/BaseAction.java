/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.BaseAction (the
 * UIKit is not served here): one button of a conversation's input panel.
 */
package com.netease.nim.uikit.business.session.actions;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract void onClick();
}
