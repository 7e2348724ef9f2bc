/*
 * Displays the booking notice for one organisation. initData reads "orgId" from the intent and
 * requests the notice text with MeetContentRequest. On success the returned string fills the text
 * view and the scroll view gets a white background; on failure only a toast is shown.
 */
package com.zenvator.patient.ui.msg.bookmz;

import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import api.ApiRequest;
import net.renvirio.MeetContentRequest;

/**
 * 预约须知
 */
public class BookMzNoticeActivity extends BaseActivity {
    private ScrollView scrollView;
    // 内容
    private TextView contentView4;

    // 机构id
    private String orgId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_mz_notice;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.book_notice, true);

        scrollView = findViewById(R.id.sv_content);
        contentView4 = findViewById(R.id.tv_content);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");

        MeetContentRequest request = new MeetContentRequest(this);
        request.requestMeetContent(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String code, String message, int templateId) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, String result) {
                // The white background is applied only once content has arrived, so a failed load
                // keeps the background defined in the layout.
                scrollView.setBackgroundResource(R.color.yb_white);
                contentView4.setText(result);
            }
        });
        request.execute(true);
    }

}
