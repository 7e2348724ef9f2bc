/*
 * Opens SpecialServiceDetailActivity when an item in the message list inherited from MsgActivity
 * is tapped.
 */
package com.zenvator.patient.ui.msg.specialservice;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.specialservice.SpecialServiceDetailActivity;

public class SpecialServiceMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, SpecialServiceDetailActivity.class);
        // The message's parsed content object, not the whole MsgBean, is handed over as the
        // "specialService" extra.
        intent.putExtra("specialService", msgBean.getMsgContentObj());
        startActivity(intent);
    }

}
