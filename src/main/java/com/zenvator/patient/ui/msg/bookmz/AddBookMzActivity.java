/*
 * Collects a face-consultation booking for one doctor and submits it. initData reads the
 * organisation, doctor name, doctor id and avatar from the launching intent. The type picker
 * switches between booking for oneself and booking for a friend. The commit button validates the
 * friend fields only in friend mode, then builds an MzBean and sends it through
 * FaceDiagnoseStartRequest along with the avatar and phone. The notice link in the title bar opens
 * BookMzNoticeActivity for the same organisation.
 */
package com.zenvator.patient.ui.msg.bookmz;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.PhoneValidator;

import app.dialog.OptionPickerDialog;
import api.ApiRequest;
import net.renvirio.FaceDiagnoseStartRequest;

/**
 * 预约面诊
 */
public class AddBookMzActivity extends BaseActivity implements View.OnClickListener {
    // 右上角预约须知
    private TextView rightTextView;

    // 预约类型
    private LinearLayout typeLayout;
    private TextView typeText;
    // 同诊人姓名
    private LinearLayout nameLayout;
    private EditText nameInput;
    // 同诊人手机号码
    private LinearLayout phoneLayout;
    private EditText phoneInput;
    // 提交
    private Button commitButton;

    /**
     * The four values below are filled only from intent extras in initData and are passed
     * unchanged into the booking request; a missing extra stays null.
     */
    private String doctorId;
    private String doctorName;
    private String orgId;
    private String avatarUrl;
    // 0 本人面诊  1 帮好友预约
    private int bookType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_book_mz;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_consult_face_book, true);

        rightTextView = findViewById(R.id.tvRight);
        rightTextView.setText(R.string.book_notice);
        rightTextView.setVisibility(View.VISIBLE);

        typeLayout = findViewById(R.id.ll_bookmz_type);
        typeText = findViewById(R.id.tv_bookmz_type);
        nameLayout = findViewById(R.id.ll_bookmz_name);
        nameInput = findViewById(R.id.et_bookmz_name);
        phoneLayout = findViewById(R.id.ll_bookmz_phone);
        phoneInput = findViewById(R.id.et_bookmz_phone);
        commitButton = findViewById(R.id.btn_bookmz_commit);

        TextView content1 = findViewById(R.id.tv_bookmz_content1);
        TextView content2 = findViewById(R.id.tv_bookmz_content2);
        content1.setText(Html.fromHtml(getString(R.string.has_medical_card)));
        content2.setText(Html.fromHtml(getString(R.string.has_no_medical_card)));
    }

    @Override
    protected void initEvents() {
        rightTextView.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        doctorId = intent.getStringExtra("doctorId");
        doctorName = intent.getStringExtra("doctorName");
        avatarUrl = intent.getStringExtra("avatar");
    }

    /**
     * Dispatches by identity on the three views wired in initEvents; clicks from any other view
     * fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == rightTextView) {
            Intent intent = new Intent(this, BookMzNoticeActivity.class);
            intent.putExtra("orgId", orgId);
            startActivity(intent);
        } else if (v == commitButton) {
            // Name and phone stay empty strings in self mode, even if the hidden fields still hold
            // text from an earlier friend selection, so only friend mode sends them.
            String name = "";
            if (bookType == 1) {
                name = nameInput.getText().toString().trim();
            }
            String phone = "";
            if (bookType == 1) {
                phone = phoneInput.getText().toString().trim();
            }
            // The checks run in order: empty name, then empty phone, then mobile format. Each
            // failure shows a toast and returns before any request is built.
            if (bookType == 1) {
                if (TextUtils.isEmpty(name)) {
                    showLongToast(R.string.parent_name_null);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showLongToast(R.string.parent_phone_num_null);
                    return;
                }
                if (!PhoneValidator.isMobileNumber(phone)) {
                    showLongToast(R.string.yb_phone_number_error);
                    return;
                }
            }
            FaceDiagnoseStartRequest request = new FaceDiagnoseStartRequest(this);
            MzBean mzInfo = new MzBean();
            mzInfo.setDoctorId(doctorId);
            mzInfo.setDoctorName(doctorName);
            mzInfo.setOrgId(orgId);
            // 0 本人面诊  1 帮好友预约
            mzInfo.setBookType(bookType);
            // 同诊人姓名
            mzInfo.setFriendName(name);
            // The phone travels as a separate argument to requestStart, while the friend name is
            // carried on the bean.
            request.requestStart(mzInfo, avatarUrl, phone);

            // The callback is attached after requestStart but before execute, which is the call
            // that actually sends the request.
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onFailure(String code, String message, int status) {
                    // Only statuses 2001 and 2003 give feedback. 2003 additionally reports
                    // RESULT_OK to the caller and closes this screen. Any other failure status
                    // leaves the form open with no message.
                    if (status == 2001) {
                        showLongToast(message);
                    } else if (status == 2003) {
                        showLongToast(message);
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                // Success shows the server message and closes without setting a result, unlike the
                // 2003 failure path.
                @Override
                public void onSuccess(String code, String message, Void result) {
                    showLongToast(message);
                    finish();
                }
            });
            request.execute(true);
        } else if (v == typeLayout) {
            OptionPickerDialog dialog = new OptionPickerDialog(this,
                    getString(R.string.visit_people_select));
            dialog.setItems(R.array.bookmz_type);
            dialog.setItemTextColor("#FF4D4D");
            dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position, String itemValue) {
                    // The picked position becomes bookType directly, so the item order in the
                    // bookmz_type array decides the mode: position 0 is self booking and position
                    // 1 is friend booking.
                    bookType = position;
                    typeText.setText(itemValue);
                    // INVISIBLE rather than GONE keeps the rows' space in the layout, so the form
                    // does not shift when switching modes.
                    int visibility = (position == 0) ? View.INVISIBLE : View.VISIBLE;
                    nameLayout.setVisibility(visibility);
                    phoneLayout.setVisibility(visibility);
                }
            });
            dialog.show();
        }
    }
}
