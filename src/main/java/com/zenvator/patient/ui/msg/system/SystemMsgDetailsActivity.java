/*
 * Shows one system message received as the "msgBean" extra: a fixed icon and title, the message
 * description as a label, and a reply text and time read from the message's JSON content. initData
 * uses the view fields that initViews assigns, so initViews must have run before it. Nothing is
 * bound in initEvents.
 */
package com.zenvator.patient.ui.msg.system;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

public class SystemMsgDetailsActivity extends BaseActivity {

    private View titleTypeView;
    private TextView titleNameView;
    private TextView detailContentView;
    private TextView dealWithTimeView;
    private TextView typeLabelView;

    @Override
    protected void initData() {
        // SystemMsgActivity puts a MsgBean under this key, so the cast matches what that screen
        // sends.
        MsgBean msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        titleTypeView.setBackgroundResource(R.drawable.icon_msg_fk);
        titleNameView.setText(R.string.yb_customer_service);
        typeLabelView.setText(msgBean.getMsgDesc());
        try {
            // If the content is not valid JSON, the exception is only logged and the reply text
            // and time views keep their layout defaults, while the label set above still shows.
            JsonObject json = new JsonObject(msgBean.getMsgContent());
            String replyContent = JsonUtils.getString(json, "replyContent");
            String replyTime = JsonUtils.getString(json, "replyTime");
            detailContentView.setText(replyContent);
            // With no replyTime, the message's own creation time is shown instead. For example,
            // content {"replyContent":"ok"} shows "ok" with createTime formatted as relative time.
            if (!TextUtils.isEmpty(replyTime)) {
                dealWithTimeView.setText(DateUtils.formatRelativeTimeString(replyTime, false));
            } else {
                dealWithTimeView.setText(DateUtils.formatRelativeTimeString(msgBean.getCreateTime(), false));
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_msg_details;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_system, true);
        titleTypeView = findViewById(R.id.v_title_type);
        titleNameView = findViewById(R.id.tv_title_name);
        detailContentView = findViewById(R.id.tv_deal_with_detail_content);
        dealWithTimeView = findViewById(R.id.tv_deal_with_time);
        typeLabelView = (TextView) findViewById(R.id.tv_deal_with_type_label);
    }

    @Override
    protected void initEvents() {
    }
}
