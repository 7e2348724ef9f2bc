/*
 * Opens a notice message as an in-app web page: on tap, the content's organisation id and notice
 * id become query parameters on the user's "ip_port" value plus a fixed detail path, and the page
 * gets the notice title.
 */
package com.zenvator.patient.ui.msg.notice;

import android.content.Intent;

import app.model.NoticeItem;

import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.msg.MsgActivity;

/**
 * 机构通知 消息
 */
public class NoticeMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean msgBean) {
        final NoticeItem item = (NoticeItem)msgBean.getMsgContentObj();

        Intent intent = new Intent(this, LoadUrlActivity.class);
        intent.putExtra("title", getString(R.string.msg_jgtz));
        intent.putExtra("url", getSession().getUserValue("ip_port")
                + "yibao-h5/noticeDetail/?orgId=" + item.getOrgId() + "&noticeId=" + item.getNoticeId());
        startActivity(intent);
    }
}
