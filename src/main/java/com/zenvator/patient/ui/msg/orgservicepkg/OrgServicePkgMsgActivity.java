/*
 * Opens the signed service package screen for a tapped message, passing the message's content
 * object as the "service_pkg" extra.
 */
package com.zenvator.patient.ui.msg.orgservicepkg;

import android.content.Intent;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.servicepkg.OrgServicePkgInfoActivity;

/**
 * 签约服务包 消息
 */
public class OrgServicePkgMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        Intent intent = new Intent(this, OrgServicePkgInfoActivity.class);
        intent.putExtra("service_pkg", msgBean.getMsgContentObj());
        startActivity(intent);
    }
}
