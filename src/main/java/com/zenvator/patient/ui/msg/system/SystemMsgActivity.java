/*
 * Opens SystemMsgDetailsActivity for a tapped system message, passing the whole MsgBean as the
 * "msgBean" extra that the details screen reads back.
 */
package com.zenvator.patient.ui.msg.system;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;

/**
 * 系统消息列表
 * */
public class SystemMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, SystemMsgDetailsActivity.class);
        intent.putExtra("msgBean", msgBean);
        startActivity(intent);
    }
}
