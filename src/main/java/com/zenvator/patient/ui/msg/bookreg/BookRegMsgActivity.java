/*
 * Opens the booking detail screen for a tapped message and passes the message's content object as
 * the "model" extra.
 */
package com.zenvator.patient.ui.msg.bookreg;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegDetailActivity;

//预约挂号消息
public class BookRegMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, BookRegDetailActivity.class);
        intent.putExtra("model", msgBean.getMsgContentObj());
        startActivity(intent);
    }
}
