/*
 * Handles a tap on a doctor message by handing the whole MsgBean, under the "msgBean" extra, to
 * the system message details screen.
 */
package com.zenvator.patient.ui.msg.doctormsg;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.msg.system.SystemMsgDetailsActivity;

//医生消息
public class DoctorMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, SystemMsgDetailsActivity.class);
        intent.putExtra("msgBean", msgBean);
        startActivity(intent);
    }
}
