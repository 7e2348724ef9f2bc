/*
 * Opens the tiered medical detail screen for a tapped message, handing it the message's content
 * object as the "tieredMedicalBean" extra and waiting for a result under request code 0.
 */
package com.zenvator.patient.ui.msg.tieredmedical;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalDetailActivity;

/**
 * 医疗消息界面
 */
public class TieredMedicalMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, TieredMedicalDetailActivity.class);
        intent.putExtra("tieredMedicalBean", msgBean.getMsgContentObj());
        startActivityForResult(intent, 0);
    }

}
