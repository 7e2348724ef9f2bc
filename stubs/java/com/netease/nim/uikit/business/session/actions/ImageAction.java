/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.ImageAction (the
 * UIKit is not served here): the "send picture" button. The NIM stand-in has no file messages, so a
 * click does nothing.
 */
package com.netease.nim.uikit.business.session.actions;

public class ImageAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void onClick() {
    }
}
