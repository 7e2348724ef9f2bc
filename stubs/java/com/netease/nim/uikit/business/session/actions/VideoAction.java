/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.business.session.actions.VideoAction (the
 * UIKit is not served here): the "send video" button. The NIM stand-in has no file messages, so a
 * click does nothing. Its title is in the app's resources (com.zenvator.library.R, where the first
 * commit's NetEase view holders find their layouts).
 */
package com.netease.nim.uikit.business.session.actions;

import com.zenvator.library.R;

public class VideoAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public VideoAction() {
        super(android.R.drawable.ic_media_play, R.string.input_panel_video);
    }

    @Override
    public void onClick() {
    }
}
