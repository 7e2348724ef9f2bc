/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.VideoAction (the
 * UIKit is not served here): the "send video" button. The NIM stand-in has no file messages, so a
 * click only says so.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.common.ToastHelper;

public class VideoAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public VideoAction() {
        super(android.R.drawable.ic_menu_camera, 0);
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        if (activity != null) {
            ToastHelper.showToast(activity, "暂不支持发送视频");
        }
    }
}
