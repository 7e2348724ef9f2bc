/*
 * Sends feedback or a service complaint. initData fetches the doctor list for complaint targets
 * once and holds it in personList. The type picker switches between feedback (2) and complaint (0)
 * and shows the target row only for complaints. Send checks the inputs and submits the type, the
 * trimmed text and, for a complaint, the chosen doctor's id; it closes the screen on success.
 */
package com.zenvator.patient.ui.center;

import app.dialog.OptionPickerDialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.LabelTextView;

import app.request.ComplaintRequest;

import java.util.ArrayList;
import java.util.List;

import app.model.DoctorInfo;

import app.api.MoreDoctorListRequest;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 投诉类型
     */
    private LabelTextView typeLabel;
    /**
     * 投诉对象
     */
    private LabelTextView personLabel;
    /**
     * 线
     */
    private View personLine;
    /**
     * 反馈内容
     */
    private EditText contentEdit;
    /**
     * 发送按钮
     */
    private Button sendButton;

    /**
     * 投诉对象的index
     */
    private int personIndex = -1;
    /**
     * 2是反馈 0是投诉
     */
    private int feedBackType = 2;


    /**
     * Filled asynchronously by the doctor request; until that returns, or if it fails, the target
     * picker has no items.
     */
    private List<DoctorInfo> personList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_feed_back, true);
        typeLabel = findViewById(R.id.ltv_feed_back);
        typeLabel.showArrow();
        personLabel = findViewById(R.id.ltv_feed_back_person);
        personLine = findViewById(R.id.feed_back_person_line);
        contentEdit = findViewById(R.id.etFeedBack);
        sendButton = findViewById(R.id.btnFeedBackSend);
    }

    @Override
    protected void initData() {
        ApiRequest<List<DoctorInfo>> moreDoctorListRequest = new MoreDoctorListRequest(this);
        moreDoctorListRequest.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String code, String msg, int httpCode) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String code, String msg, List<DoctorInfo> data) {
                personList.addAll(data);
            }
        });
        moreDoctorListRequest.execute(true);
    }

    @Override
    protected void initEvents() {
        sendButton.setOnClickListener(this);
        typeLabel.setOnClickListener(this);
        personLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            //发送反馈
            String content = contentEdit.getText().toString().trim();
            // A complaint needs a chosen target before its content is checked. Content is trimmed
            // first, so text made only of spaces is rejected.
            if (feedBackType == 0 && personIndex == -1) {
                showLongToast(R.string.feed_back_id_null_toast);
            } else if (TextUtils.isEmpty(content)) {
                showLongToast(R.string.yb_feed_back_content_null_toast);
            } else {
                ComplaintRequest request = new ComplaintRequest(this);
                // The target id is sent only for a complaint with a chosen doctor, otherwise an
                // empty string. personIndex is a position in personList.
                request.submitComplaint(feedBackType, content, feedBackType != 0 || personIndex == -1 ? "" : personList.get(personIndex).getId(), "1");
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String code, String msg, Void data) {
                        showLongToast(msg);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg, int httpCode) {
                        showLongToast(msg);
                    }
                });
                request.execute(true);
            }
        } else if (v == typeLabel) {
            OptionPickerDialog dialog = new OptionPickerDialog(this, getString(R.string.feed_back_type_hint));
            // Items are added with keys 2 and 0 in that order, so the preselected row is position
            // 0 for feedback and position 1 for a complaint.
            dialog.addItem(2, R.string.yb_feed_back);
            dialog.addItem(0, R.string.yb_service_complaints);

            if (feedBackType == 2) {
                dialog.setSelectedIndex(0);
            } else if (feedBackType == 0) {
                dialog.setSelectedIndex(1);
            }
            dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                @Override
                public void onItemClick(int index, String content) {
                    typeLabel.setText(content);
                    // The reported index is stored as feedBackType, and 0 shows the target row.
                    // Switching back to feedback hides the row but keeps personIndex, which the
                    // send path then ignores.
                    feedBackType = index;
                    if (index == 0) {
                        personLine.setVisibility(View.VISIBLE);
                        personLabel.setVisibility(View.VISIBLE);
                        personLabel.showArrow();
                    } else {
                        personLine.setVisibility(View.GONE);
                        personLabel.setVisibility(View.GONE);
                    }
                }
            });
            dialog.show();
        } else if (v == personLabel) {
            OptionPickerDialog dialog = new OptionPickerDialog(this, getString(R.string.feed_back_person_hint));
            // Each doctor's key is its position in personList, so the index the picker reports
            // maps straight back into the list.
            for (int i = 0; i < personList.size(); i++) {
                dialog.addItem(i, personList.get(i).getName());
            }
            dialog.setSelectedIndex(personIndex);
            dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                @Override
                public void onItemClick(int index, String content) {
                    personIndex = index;
                    personLabel.setText(content);
                }
            });
            dialog.show();
        }
    }
}
