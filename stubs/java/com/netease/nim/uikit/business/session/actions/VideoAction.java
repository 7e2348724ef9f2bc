/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.VideoAction (the
 * UIKit is not served here): the "send video" button. The NIM stand-in has no file messages, so a
 * click does nothing.
 */
package com.netease.nim.uikit.business.session.actions;

public class VideoAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void onClick() {
    }
}
