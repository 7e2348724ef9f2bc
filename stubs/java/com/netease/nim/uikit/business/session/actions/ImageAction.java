/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.ImageAction (the
 * UIKit is not served here): the "send picture" button. The NIM stand-in has no file messages, so a
 * click only says so.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.common.ToastHelper;

public class ImageAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public ImageAction() {
        super(android.R.drawable.ic_menu_gallery, 0);
    }

    @Override
    public void onClick() {
        Activity activity = getActivity();
        if (activity != null) {
            ToastHelper.showToast(activity, "暂不支持发送图片");
        }
    }
}
