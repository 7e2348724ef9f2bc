/*
 * Opens the visit service screen for a tapped message, reading its content object as an OrgMessage
 * and passing that organisation's id and short name as extras; no result is awaited.
 */
package com.zenvator.patient.ui.msg.visit;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.visitservice.VisitServiceActivity;

import app.model.OrgMessage;

/**
 * 上门消息界面
 */
public class VisitMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        OrgMessage orgMessage = (OrgMessage) msgBean.getMsgContentObj();
        Intent intent = new Intent(this, VisitServiceActivity.class);
        intent.putExtra("orgId", orgMessage.getOrgId());
        intent.putExtra("orgName", orgMessage.getOrgShortName());
        startActivity(intent);
    }

}
