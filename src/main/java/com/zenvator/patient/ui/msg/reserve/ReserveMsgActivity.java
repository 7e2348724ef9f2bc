/*
 * Opens ReserveInfoActivity when an item in the message list inherited from MsgActivity is tapped.
 */
package com.zenvator.patient.ui.msg.reserve;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.reserve.ReserveInfoActivity;

/**
 * 预约消息
 * */

public class ReserveMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, ReserveInfoActivity.class);
        // The message's content object, not the MsgBean itself, travels as the "reserveBean"
        // extra.
        intent.putExtra("reserveBean", msgBean.getMsgContentObj());
        startActivity(intent);
    }

}
