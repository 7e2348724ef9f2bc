/*
 * Lets the patient write a leave message to one doctor, optionally with one picture, and hand it
 * to the order screen for sending. The doctor shown first comes from the "doctorBean" extra and is
 * then replaced by a fresh copy from DoctorSimpleInfoRequest. A picker result (request 0) fills
 * picturePath for display and pictureUrl for sending. The send button first asks
 * LeaveMessageCanStartRequest whether a message can be started, then opens
 * OrderServiceDetailActivity with the text and pictureUrl. When that screen returns (request 1),
 * the returned message is stored through MsgManager, the home summary is updated, and this
 * activity finishes with RESULT_OK.
 */
package com.zenvator.patient.ui.msg.ly;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.photopicker.SelectMode;
import com.zenvator.photopicker.intent.PhotoPickerIntent;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.api.DoctorSimpleInfoRequest;
import app.model.ChatMessage;
import app.model.DoctorInfo;
import app.model.PayOption;
import msg.MsgManager;
import app.api.request.LeaveMessageCanStartRequest;

import java.util.ArrayList;
import java.util.Map;

import json.JsonException;
import json.JsonObject;

/**
 * 发送留言
 */
public class AddLyMsgActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private ImageView headImage;
    private TextView nameText, hospitalText, roomText;

    private TextView rightText;


    private Button addPictureButton, deletePictureButton;

    private ImageView pictureImage;

    private RelativeLayout pictureLayout;

    /**
     * picturePath is the local path shown in the preview, and pictureUrl is the value sent as
     * bizUrl. Both are null before any pick and become empty strings when the picture is deleted.
     */
    private String picturePath, pictureUrl;

    /**
     * doctor is read from the intent and later overwritten by the server response. orgId is only
     * forwarded, to the can-start check and as sourceId.
     */
    private DoctorInfo doctor;
    private String orgId;

    /**
     * Fills the header from the current doctor field. It runs once with the intent's copy and
     * again after the server reply, so the second call overwrites the first.
     */
    private void bindDoctor() {
        nameText.setText(doctor.getName());
        roomText.setText(doctor.getRoomName());
        hospitalText.setText(doctor.getHospitalName());
        String avatar = doctor.getAvatar();
        String avatarUrl = getSession().getDownloadUrl(doctor.getId(), 1, avatar);
        BitmapUtils.displayImage(headImage, avatarUrl, R.drawable.yb_default_doctor);
    }

    @Override
    protected void initData() {
        // Requires the "doctorBean" extra, because doctor.getId() is used right away. bindDoctor
        // also needs the views found in initViews.
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        doctor = (DoctorInfo) intent.getSerializableExtra("doctorBean");
        bindDoctor();

        DoctorSimpleInfoRequest request = new DoctorSimpleInfoRequest(this);
        request.putDoctorId(doctor.getId());
        request.setCallback(new ApiRequest.RequestCallback2<DoctorInfo>() {
            @Override
            public void onFailure(String errCode, String errMsg, int angelExpireFlag) {
                showLongToast(errMsg);
            }

            @Override
            public void onSuccess(String ignore, String msg, DoctorInfo response) {
                // The server's record replaces the intent's copy, so any later send uses its id.
                doctor = response;
                bindDoctor();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initEvents() {
        addPictureButton.setOnClickListener(this);
        deletePictureButton.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and orders return without changing any state.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 0://选择图片后返回
                // The picker returns a list with the local path at index 0 and the upload result
                // at index 1. Auto upload was requested when the picker was opened.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                picturePath = list.get(0);
                pictureUrl = list.get(1);
                Logger.info("AddLyMsg", "picturePath==" + picturePath + ", pictureUrl==" + pictureUrl);
                // The preview area takes the place of the add button only when a local path came
                // back.
                if (!TextUtils.isEmpty(picturePath)) {
                    pictureLayout.setVisibility(View.VISIBLE);
                    addPictureButton.setVisibility(View.GONE);
                    BitmapUtils.displayImage(pictureImage, picturePath, R.drawable.pic_moren);
                }
                break;
            case 1://订单返回
                try {
                    // The order screen returns the sent message as JSON text in "leaveMessage",
                    // plus "systime". If the JSON fails to parse, the trace is printed and this
                    // screen stays open.
                    String leaveMessage = data.getStringExtra("leaveMessage");
                    JsonObject msg = new JsonObject(leaveMessage);
                    //保存消息
                    MsgManager msgManager = MsgManager.getInstance();
                    msgManager.saveLyMsg(msg);
                    ChatMessage chatMessage = new ChatMessage();
                    // The summary is stored with biz type "5", and its text is built from the
                    // doctorName in the returned JSON.
                    chatMessage.setMsgBiztype("5");
                    chatMessage.setCreateTime(data.getStringExtra("systime"));
                    chatMessage.setMsgDesc(getString(R.string.leave_msg_send_content, JsonUtils.getString(msg, "doctorName")));
                    msgManager.updateHomeMessage(chatMessage, false);
                    // RESULT_OK lets SecondLyMsgActivity reread its first page from the local
                    // table before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                } catch (JsonException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addPictureButton) {
            PhotoPickerIntent intent = new PhotoPickerIntent(this);
            intent.setSelectMode(SelectMode.SINGLE);
            intent.setUploadPath("patient/message/upload");
            intent.setAutoUpload(true);
            // Request code 0 routes the result to the picture branch of onActivityResult.
            startActivityForResult(intent, 0);
        } else if (v == deletePictureButton) {
            // Clearing both fields means the next send carries an empty bizUrl.
            pictureUrl = "";
            picturePath = "";
            pictureLayout.setVisibility(View.GONE);
            addPictureButton.setVisibility(View.VISIBLE);
        } else if (v == pictureImage) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
            intent.setPhotoPath(picturePath);
            startActivity(intent);
        } else if (v == rightText) {
            // The text is trimmed first; for example, "  hello \n" becomes "hello". Only text that
            // is still non-empty goes on to the server check.
            final String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showLongToast(R.string.leave_msg_send_toast);
                return;
            }
            // Line breaks are removed and the result is trimmed again. If that result is empty,
            // the same toast is shown and nothing is sent.
            String empty = content.replace("\n", "").trim();
            if (TextUtils.isEmpty(empty)) {
                showLongToast(R.string.leave_msg_send_toast);

                return;
            }
            final LeaveMessageCanStartRequest serviceRequest = new LeaveMessageCanStartRequest(this);
            // The can-start check must succeed before the order screen opens. On failure only the
            // server's message is shown.
            serviceRequest.setCanStartParams(doctor.getId(), orgId);
            serviceRequest.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
                @Override
                public void onFailure(String errCode, String errMsg, int angelExpireFlag) {
                    showLongToast(errMsg);
                }

                @Override
                public void onSuccess(String ignore, String msg, Map<String, Object> response) {
                    Intent orderIntent = new Intent(AddLyMsgActivity.this, OrderServiceDetailActivity.class);
                    orderIntent.putExtra("serviceObjId", doctor.getId());
                    orderIntent.putExtra("bizType", 5);
                    // The response map must hold a "serviceName" value and a PayOption under
                    // "orderServiceBean". Both come from the can-start request.
                    orderIntent.putExtra("serviceName", response.get("serviceName").toString());
                    orderIntent.putExtra("orderServiceBean", (PayOption) response.get("orderServiceBean"));
                    orderIntent.putExtra("sourceId", orgId);
                    orderIntent.putExtra("bizUrl", pictureUrl);
                    // content was captured when the button was tapped, so edits made while the
                    // check runs are not sent.
                    orderIntent.putExtra("bizContent", content);
                    // Request code 1 routes the order result to the save-and-finish branch.
                    startActivityForResult(orderIntent, 1);
                }
            });
            serviceRequest.execute(true);
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_ly, true);
        rightText = findViewById(R.id.tvRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.yb_send);

        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        roomText = findViewById(R.id.tv_room);
        hospitalText = findViewById(R.id.tv_hospital);

        contentEdit = findViewById(R.id.et_content);

        addPictureButton = findViewById(R.id.btn_add_picture);
        pictureImage = findViewById(R.id.iv_picture);
        pictureLayout = findViewById(R.id.rl_picture);
        deletePictureButton = findViewById(R.id.btn_delete_picture);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ly_msg;
    }
}
