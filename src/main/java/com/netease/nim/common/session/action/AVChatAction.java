package com.netease.nim.common.session.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.zenvator.library.R;

/**
 * The audio or video call button of a chat. No call engine runs here, so a click says the call
 * cannot start.
 */
public class AVChatAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public AVChatAction(AVChatType avChatType) {
        super(avChatType == AVChatType.AUDIO ? android.R.drawable.ic_menu_call : android.R.drawable.ic_menu_camera,
                avChatType == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
    }

    @Override
    public void onClick() {
        ToastHelper.showToast(getActivity(), getActivity().getString(R.string.avchat_unavailable));
    }
}
