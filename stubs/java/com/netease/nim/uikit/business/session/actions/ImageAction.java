/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.ImageAction (the
 * UIKit is not served here): the "send picture" button. The NIM stand-in has no file messages, so a
 * click does nothing. Its title is in the app's resources (com.zenvator.library.R, where the first
 * commit's NetEase view holders find their layouts).
 */
package com.netease.nim.uikit.business.session.actions;

import com.zenvator.library.R;

public class ImageAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public ImageAction() {
        super(android.R.drawable.ic_menu_gallery, R.string.input_panel_photo);
    }

    @Override
    public void onClick() {
    }
}
