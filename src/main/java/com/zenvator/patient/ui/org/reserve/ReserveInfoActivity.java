/*
 * Shows a single reservation and, when its status is -1, lets the patient fill it in and submit
 * it. initViews binds the layout, initData reads the record, organisation id and package id from
 * the launching intent and registers a push receiver, and initEvents attaches click handlers,
 * adding the editing handlers only for status -1. Each editable field is changed in a separate
 * screen whose result returns through onActivityResult, which writes it into both reserveBean and
 * the view. Confirming validates the form, checks with the server that the reservation can start
 * and then opens the order service detail screen. For other statuses the record is reloaded from
 * the server, on a matching push as well, and can be cancelled while its status is 0.
 */
package com.zenvator.patient.ui.org.reserve;

import app.dialog.MessageDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.OptionPickerDialog;
import app.model.PayOption;
import app.model.PurchaseItem;
import app.model.ReserveRecord;
import app.reserve.ReserveCancelTask;
import app.reserve.ReserveInfoTask;
import app.userconfig.UserConfig;

import api.ApiRequest.RequestCallback2;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.net.load.ImageUploadRequest;
import com.zenvator.net.load.UploadCallback;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.photopicker.SelectMode;
import com.zenvator.photopicker.intent.PhotoPickerIntent;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.widget.LabelTextView;

import java.util.List;
import java.util.Map;

import app.api.request.ReserveCanStartRequest;

import json.JsonException;
import json.JsonObject;

public class ReserveInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout statusInstructionLayout;
    private TextView statusText;
    private TextView statusDateText;
    private TextView statusDesLabel;
    private TextView statusDesText;
    private LinearLayout reserveDesLayout;
    //预约信息
    private TextView reserveTypeText;
    private LinearLayout hospitalLayout;
    private TextView hospitalLabel;
    private TextView hospitalText;
    private TextView hospitalArrow;
    private TextView roomText;
    private TextView timeDes1Text;
    private TextView timeDes2Text;
    private LinearLayout visitingCardLayout;
    private LabelTextView visitingCardLabel;
    private TextView visitingCardDesText;
    private TextView reserveHospitalDesText;
    private LinearLayout liveHospitalLayout;
    private LinearLayout liveHospitalPictureLayout;
    private ImageView liveHospitalPictureView;
    private TextView hospitalCardArrow;
    private LabelTextView liveHospitalNumLabel;
    private LabelTextView liveHospitalDoctorLabel;
    private LabelTextView situationDesLabel;
    private TextView situationDesText;
    //标题
    private TextView rightText;
    private TextView leftText;
    private LabelTextView patientLabel;
    private View topSituationDivider;
    private View topPatientNameDivider;
    //按钮
    private Button confirmButton;

    private MessageDialog cancelDialog;
    private ReserveRecord reserveBean;
    private PurchaseItem reserveOrgBean;
    /**
     * Purchase item id taken from the last organisation chosen on the request 600 result; sent
     * with the can-start request and passed to the order detail screen. It stays null until a
     * choice is made.
     */
    private String reservationItemBuyId;
    /**
     * Path of the temporary file handed to the camera as its output; the request 501 result falls
     * back to it when the camera returns no URI.
     */
    private String cameraImagePath;
    private String orgId;
    private String buyPkgId;
    /**
     * Price of the chosen organisation item, copied from the request 600 result and forwarded to
     * the can-start request and the order detail screen.
     */
    private String price;

    /**
     * Set by the two setters below whenever an edit actually alters a view; onBackPressed uses it
     * to ask before a new reservation with edits is left.
     */
    private boolean hasChanges=false;

    /**
     * Compares with the view's current text so that returning unchanged text from an editor does
     * not mark the form as changed; for example, confirming "abc" over "abc" leaves hasChanges as
     * it was.
     */
    private void setTextIfChanged(TextView textView,String content){
        if(!textView.getText().toString().equals(content)){
            textView.setText(content);
            this.hasChanges=true;
        }
    }
    /**
     * Same rule as setTextIfChanged, for the LabelTextView rows.
     */
    private void setLabelTextIfChanged(LabelTextView textView,String content){
        if(!textView.getText().toString().equals(content)){
            textView.setText(content);
            this.hasChanges=true;
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and returns false,
     * so only one message appears per tap. The hospital is required for every service, with a
     * different hint for service 20. The visiting card is required only for 17. Service 18 and 19
     * need the certificate picture, its number and the doctor. The situation description is
     * checked last for all services.
     */
    private boolean validateForm(int serviceId) {
        if (hospitalText.getText().toString().trim().isEmpty()) {
            if (serviceId == 20) {
                showLongToast(R.string.reserve_heath_check_org_hint);
            } else {
                showLongToast(R.string.reserve_hospital_hint);
            }
            return false;
        }

        if (serviceId == 17 && visitingCardLabel.getText().toString().trim().isEmpty()) {
            showLongToast(R.string.reserve_visiting_card_hint);
            return false;
        }
        if (serviceId == 18 || serviceId == 19) {
            // The picture is checked through the bean's URL rather than a view, because the URL is
            // stored only after uploadCertImage succeeds.
            if (TextUtils.isEmpty(reserveBean.getHospitalCertUrl())) {
                showLongToast(R.string.reserve_live_hospital_pic_toast);
                return false;
            }

            if (liveHospitalNumLabel.getText().toString().trim().isEmpty()) {
                showLongToast(R.string.reserve_live_hospital_num_hint);
                return false;
            }

            if (liveHospitalDoctorLabel.getText().toString().trim().isEmpty()) {
                showLongToast(R.string.reserve_live_hospital_doctor_toast);
                return false;
            }
        }
        if (situationDesText.getText().toString().trim().isEmpty()) {
            showLongToast(R.string.reserve_situation_des_toast);
            return false;
        }
        return true;
    }

    /**
     * Renders reserveBean into the views in three passes: first by status (-1 editable, otherwise
     * read-only with status, date, hospital, time and notes), then by serviceId (which optional
     * section is shown), then by status again for the title-bar action and reason label. It is run
     * again after each loadData, so it only sets values and visibility and never attaches
     * listeners.
     */
    private void showReserveDetails() {
        rightText.setVisibility(View.GONE);
        patientLabel.setText(getSession().getUserValue("userName"));
        // The type array is indexed from service 17, so serviceId 17 selects item 0 and serviceId
        // 19 selects item 2.
        reserveTypeText.setText(FormatUtils.getArrayItem(this, R.array.reserve_type, reserveBean.getServiceId() - 17));

        //预约信息
        int status = reserveBean.getStatus();
        // Status -1 is shown with the new-reservation title and an editable layout: the
        // description is clipped to two lines, and the hospital arrow and confirm button are
        // visible.
        if (status == -1) {
            showTitle(R.string.reserve_text_new, true);
            situationDesText.setMaxLines(2);
            situationDesText.setEllipsize(TextUtils.TruncateAt.END);
            hospitalArrow.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            showTitle(R.string.reserve_des, true);
            // The status array is indexed directly by the status value, so status 2 selects item
            // 2.
            statusText.setText(FormatUtils.getArrayItem(this, R.array.reserve_status, reserveBean.getStatus()));
            statusDateText.setText(DateUtils.formatDateTimeMinute(reserveBean.getUpdateTime()));

            hospitalText.setText(reserveBean.getHospitalName());

            String roomName = reserveBean.getRoomName();
            if (!TextUtils.isEmpty(roomName)) {
                roomText.setVisibility(View.VISIBLE);
                roomText.setText(roomName);
            }

            String faceTime = reserveBean.getFaceTime();
            // Once a face time exists, it replaces the two-line time description: the second line
            // is hidden and the first shows the formatted time in orange.
            if (!TextUtils.isEmpty(faceTime)) {
                timeDes2Text.setVisibility(View.GONE);
                timeDes1Text.setTextColor(getResources().getColor(R.color.like_orange));
                timeDes1Text.setText(DateUtils.formatDateTimeMinute(faceTime));
            }

            statusInstructionLayout.setVisibility(View.VISIBLE);
            situationDesText.setText(reserveBean.getDesc());

            String resultDes = reserveBean.getManual();
            // The manual text is optional, and its whole block is hidden when it is empty.
            if (TextUtils.isEmpty(resultDes)) {
                reserveDesLayout.setVisibility(View.GONE);
            } else {
                reserveDesLayout.setVisibility(View.VISIBLE);
                statusDesText.setText(resultDes);
            }

            confirmButton.setVisibility(View.GONE);
        }

        //预约类型
        switch (reserveBean.getServiceId()) {
            case 17:
                visitingCardLayout.setVisibility(View.VISIBLE);
                if (status == -1) {
                    situationDesLabel.showArrow();
                    visitingCardLabel.showArrow();
                    visitingCardDesText.setVisibility(View.VISIBLE);
                    topSituationDivider.setVisibility(View.GONE);
                } else {
                    visitingCardLabel.setText(reserveBean.getPcard());
                }
                break;
            case 18:
            case 19:
                liveHospitalLayout.setVisibility(View.VISIBLE);
                if (status == -1) {
                    reserveHospitalDesText.setVisibility(View.VISIBLE);
                    topPatientNameDivider.setVisibility(View.GONE);
                    situationDesLabel.showArrow();
                    liveHospitalNumLabel.showArrow();
                    liveHospitalDoctorLabel.showArrow();
                    hospitalCardArrow.setVisibility(View.VISIBLE);
                } else {
                    BitmapUtils.displayImage(liveHospitalPictureView, reserveBean.getHospitalCertUrl(), R.drawable.live_hospital_card_df);
                    liveHospitalNumLabel.setText(reserveBean.getHospitalCertNum());
                    liveHospitalDoctorLabel.setText(reserveBean.getDoctorName());
                }
                break;
            case 20:
                hospitalLabel.setText(R.string.yb_medical_check_org_label);
                hospitalText.setHint(R.string.reserve_heath_check_org_hint);
                if (status == -1) {
                    situationDesLabel.showArrow();
                }
                break;
            default:
                break;

        }
        //状态0显示取消按钮，状态2、3显示原因标签
        switch (status) {
            case -1:
            case 1:
                break;
            case 0:
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(R.string.book_cancel);
                break;
            case 2:
            case 3:
                statusDesLabel.setText(R.string.reserve_reason_des_colon);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the chosen image and, on success, reads "url" from the JSON reply, shows it and
     * stores it in reserveBean. If parsing fails, only the stack trace is logged and no URL is
     * stored, so validateForm still rejects the form. An empty path does nothing.
     */
    private void uploadCertImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        ImageUploadRequest request = new ImageUploadRequest(this, "v44/patient/reserve/upload", String.valueOf(34), imagePath);
        request.setCallback(new UploadCallback() {

            @Override
            public void onSuccess(String data) {
                try {
                    JsonObject jsonObject = new JsonObject(data);
                    String imgUrl = JsonUtils.getString(jsonObject, "url");
                    BitmapUtils.displayImage(liveHospitalPictureView, imgUrl, R.drawable.live_hospital_card_df);
                    reserveBean.setHospitalCertUrl(imgUrl);
                } catch (JsonException e) {
                    Logger.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(String statusCode, String errorMessage, String url) {
                showLongToast(url);
            }
        });
        request.start();
    }

    /**
     * Fetches the record by the current reserveId and replaces reserveBean entirely with the
     * server's copy before re-rendering. It is called from initData for non-new records, after a
     * cancel and on a matching push. On failure the old bean and views remain and the message is
     * shown as a toast.
     */
    private void loadData() {
        ReserveInfoTask task = new ReserveInfoTask(this);
        task.setReserveId(reserveBean.getReserveId());
        task.setCallback(new RequestCallback2<ReserveRecord>() {
            @Override
            public void onSuccess(String statusCode, String message, ReserveRecord bean) {
                reserveBean = bean;
                showReserveDetails();
            }

            @Override
            public void onFailure(String statusCode, String message, int type) {
                showLongToast(message);
            }
        });
        task.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        buyPkgId = intent.getStringExtra("buyPkgId");
        reserveBean = (ReserveRecord) intent.getSerializableExtra("reserveBean");

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(34));
        registerReceiver(reserveReceiver, filter);

        // A new reservation (status -1) exists only on the device, so it is rendered from the
        // passed bean; any other status is loaded from the server first.
        if (reserveBean.getStatus() == -1) {
            showReserveDetails();
        } else {
            loadData();
        }
    }

    @Override
    public void initEvents() {
        confirmButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        liveHospitalPictureLayout.setOnClickListener(this);
        if (reserveBean.getStatus() == -1) {
            hospitalLayout.setOnClickListener(this);
            liveHospitalNumLabel.setOnClickListener(this);
            liveHospitalDoctorLabel.setOnClickListener(this);
            situationDesLabel.setOnClickListener(this);
            visitingCardLabel.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling an editor or the camera leaves
        // the bean and views unchanged.
        if (resultCode == RESULT_OK) {
            // The order detail screen finished with success, so the result is passed back and this
            // screen closes too.
            if (requestCode == 100) {//订单服务详情页返回
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 200) {
                // Requests 200, 300, 400 and 401 come from the text editors and return their text
                // as "content". Each one writes to its field in reserveBean, which the confirm
                // JSON is built from, and to its view, which validateForm reads.
                String text = data.getStringExtra("content");
                reserveBean.setDesc(text);
                setTextIfChanged(situationDesText,text);
            } else if (requestCode == 300) {
                String text = data.getStringExtra("content");
                reserveBean.setPcard(text);
                setLabelTextIfChanged(visitingCardLabel,text);
            } else if (requestCode == 400) {
                String text = data.getStringExtra("content");
                reserveBean.setHospitalCertNum(text);
                setLabelTextIfChanged(liveHospitalNumLabel,text);
            } else if (requestCode == 401) {
                String text = data.getStringExtra("content");
                reserveBean.setDoctorName(text);
                setLabelTextIfChanged(liveHospitalDoctorLabel,text);
            } else if (requestCode == 500) {
                // The photo picker returns a list under "select_result"; it is opened in
                // single-select mode, so only the first path is uploaded.
                if (data != null) {
                    List<String> images = data.getStringArrayListExtra("select_result");
                    String imgPah = images.get(0);
                    uploadCertImage(imgPah);
                }
            } else if (requestCode == 501) {
                String imgPath;
                Uri imageUri;
                // Some camera apps return a content URI, which is resolved to a file path.
                // Otherwise the image was written to the EXTRA_OUTPUT path prepared before launch.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    imgPath = FileUtils.getPathFromUri(this, imageUri);
                } else {
                    imgPath = cameraImagePath;
                }
                // Scanning the new file adds it to the media store so that it appears in the
                // gallery; the upload does not depend on this.
                MediaScannerConnection.scanFile(this,
                        new String[]{imgPath}, new String[]{"image/*"}, null);
                uploadCertImage(imgPath);
            } else if (requestCode == 600) {
                //选择预约科室返回更新
                reserveOrgBean = (PurchaseItem) data.getSerializableExtra("reserveOrgBean");
                // The whole item is kept so it can be sent back to the picker next time, and its
                // id and price feed the confirm request.
                reservationItemBuyId = reserveOrgBean.getReservationItemBuyId();
                price = reserveOrgBean.getPrice();
                String hospitalName = reserveOrgBean.getHospitalName();
                reserveBean.setHospitalName(hospitalName);
                setTextIfChanged(hospitalText,hospitalName);
                // Service 20 has no room. For other services an empty room clears both the bean
                // and the view and hides the row, so an earlier room is not left over from a
                // previous choice.
                if (20 != reserveBean.getServiceId()) {
                    String roomName = data.getStringExtra("room");
                    if (!TextUtils.isEmpty(roomName)) {
                        roomText.setVisibility(View.VISIBLE);
                        reserveBean.setRoomName(roomName);
                        setTextIfChanged(roomText,roomName);
                    } else {
                        reserveBean.setRoomName("");
                        roomText.setText("");
                        roomText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
     @Override
    public void onBackPressed() {
        // Only an editable reservation with real edits asks for confirmation. Confirming finishes
        // without setting a result, while every other back press returns the current bean as an OK
        // result.
        if(reserveBean.getStatus() == -1 && hasChanges){
            MessageDialog.showTwoButtons(this, getString(R.string.yb_tips), getString(R.string.yb_back_tips),
                    getString(R.string.yb_cancel), getString(R.string.yb_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
        }else{
            Intent intent = new Intent();
            intent.putExtra("reserveBean", reserveBean);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // validateForm shows its own toast, so a false result simply skips the request.
            if (validateForm(reserveBean.getServiceId())) {
                final ReserveCanStartRequest task = new ReserveCanStartRequest(this);
                task.setReserveParams(reservationItemBuyId, reserveBean.getServiceId(), price, orgId);
                task.setCallback(new RequestCallback2<Map<String, Object>>() {
                    @Override
                    public void onSuccess(String statusCode, String message, Map<String, Object> map) {
                        Intent intent = new Intent(ReserveInfoActivity.this, OrderServiceDetailActivity.class);
                        intent.putExtra("serviceObjId", reservationItemBuyId);
                        intent.putExtra("bizType", 34);
                        intent.putExtra("subBizType", String.valueOf(reserveBean.getServiceId()));
                        intent.putExtra("serviceName", map.get("serviceName").toString());
                        intent.putExtra("orderServiceBean", (PayOption) map.get("orderServiceBean"));
                        intent.putExtra("sourceId", orgId);
                        intent.putExtra("price", price);

                        // The reservation is sent as a JSON string. The common fields are always
                        // included, and the serviceId adds the visiting card for 17 or the
                        // certificate URL, number and doctor for 18 and 19. If a put fails, the
                        // object holds only the fields added before the failure.
                        JsonObject jsonObject = new JsonObject();
                        try {
                            jsonObject.put("orgId", orgId);
                            jsonObject.put("serviceId", reserveBean.getServiceId());
                            jsonObject.put("roomName", reserveBean.getRoomName());
                            jsonObject.put("desc", reserveBean.getDesc());
                            jsonObject.put("buyPkgId", buyPkgId);
                            jsonObject.put("reservationItemBuyId", reservationItemBuyId);

                            switch (reserveBean.getServiceId()) {//预约类型
                                case 17:
                                    jsonObject.put("pcard", reserveBean.getPcard());
                                    break;
                                case 18:
                                case 19:
                                    jsonObject.put("hospitalCertUrl", reserveBean.getHospitalCertUrl());
                                    jsonObject.put("hospitalCertNum", reserveBean.getHospitalCertNum());
                                    jsonObject.put("doctorName", reserveBean.getDoctorName());
                                    break;
                                default:
                                    break;
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("reserveInfo", jsonObject.toString());
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void onFailure(String statusCode, String errorMessage, int url) {
                        showLongToast(errorMessage);
                    }
                });
                task.execute(true);
            }
        } else if (view == rightText) {
            // The cancel action is only shown for status 0, and this check keeps the dialog from
            // opening for any other status.
            if (reserveBean.getStatus() == 0) {
                // The dialog is built once and reused, and isShowing prevents a second show on
                // repeated taps. Its click handler reads reserveBean when pressed, so it always
                // uses the current record.
                if (cancelDialog == null) {
                    cancelDialog = new MessageDialog(this, getString(R.string.yb_tips), getString(R.string.reserve_cancel_tips),
                            getString(R.string.yb_cancel_negative), getString(R.string.yb_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ReserveCancelTask task = new ReserveCancelTask(view.getContext());
                                task.setReserveId(reserveBean.getReserveId());
                                task.setCallback(new RequestCallback2<Void>() {
                                    @Override
                                    public void onSuccess(String statusCode, String message, Void bean) {
                                        // loadData is asynchronous, so the result intent is built
                                        // from the current bean, which is then marked with status
                                        // 3 locally before the reload completes.
                                        loadData();
                                        Intent intent = new Intent();
                                        intent.putExtra("reserveBean", reserveBean);
                                        reserveBean.setStatus(3);
                                        setResult(RESULT_OK, intent);
                                        showLongToast(R.string.reserve_cancel_ok);
                                    }

                                    @Override
                                    public void onFailure(String statusCode, String errorMessage, int url) {
                                        showLongToast(errorMessage);
                                    }
                                });
                                task.execute(true);
                            }
                        }
                    });
                }
                if (!cancelDialog.isShowing()) {
                    cancelDialog.show();
                }
            }
        } else if (view == hospitalLayout) {
            Intent intent = new Intent();

            // Service 20 picks from an organisation list; other services use the hospital and
            // department picker, which also gets the current hospital and room text. Both answer
            // with request 600.
            if (20 == reserveBean.getServiceId()) {
                intent.setClass(this, ReserveOrgListActivity.class);
                intent.putExtra("title", getString(R.string.reserve_heath_check_org));
            } else {
                //选择预约科室
                intent.setClass(this, ReserveOrgActivity.class);
                intent.putExtra("title", getString(R.string.reserve_hospital));
                intent.putExtra("hospital", hospitalText.getText().toString());
                intent.putExtra("room", roomText.getText().toString());
            }
            // Passing the previous choice lets the picker start from it; on the first visit
            // nothing is passed.
            if (reserveOrgBean != null) {
                //之前已选择的预约科室传递过去
                intent.putExtra("reserveOrgBean", reserveOrgBean);
            }
            intent.putExtra("serviceId", reserveBean.getServiceId());
            intent.putExtra("orgId", orgId);
            intent.putExtra("buyPkgId", buyPkgId);
            startActivityForResult(intent, 600);
        } else if (view == liveHospitalPictureLayout) {
            // In editable mode the user chooses between camera and gallery, and in read-only mode
            // the stored certificate URL is previewed.
            if (reserveBean.getStatus() == -1) {
                OptionPickerDialog optionPickerDialog = new OptionPickerDialog(this);
                optionPickerDialog.setItems(R.array.yb_menu_photo);
                optionPickerDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, String clickText) {
                        switch (position) {
                            case 0:
                                // A fresh temp path is made before each camera launch and kept in
                                // cameraImagePath for the request 501 result.
                                cameraImagePath = FileUtils.createTempImagePath(ReserveInfoActivity.this);
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForPath(ReserveInfoActivity.this, cameraImagePath));
                                startActivityForResult(cameraIntent, 501);
                                break;
                            case 1:
                                PhotoPickerIntent intent = new PhotoPickerIntent(ReserveInfoActivity.this);
                                // Single selection with the picker's own camera turned off, so the
                                // request 500 result always holds one gallery image.
                                intent.setSelectMode(SelectMode.SINGLE);
                                intent.setShowCamera(false);
                                startActivityForResult(intent, 500);
                                break;
                            default:
                                break;
                        }
                    }
                });
                optionPickerDialog.show();
            } else {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
                intent.setPhotoPath(reserveBean.getHospitalCertUrl());
                startActivity(intent);
            }
        } else if (view == liveHospitalNumLabel) {
            // The certificate number editor limits input to the digit set in yb_input_limit_digits
            // and to 30 characters, and it starts from the current label text so that unchanged
            // text leaves hasChanges alone.
            Intent intent = new Intent(ReserveInfoActivity.this, CustomSimpleEditTextActivity.class);
            intent.putExtra("title", getString(R.string.reserve_live_hospital_num_label));
            intent.putExtra("hint", getString(R.string.reserve_live_hospital_num_hint));
            intent.putExtra("limitDigits", getString(R.string.yb_input_limit_digits));
            intent.putExtra("maxLength", 30);
            intent.putExtra("content", liveHospitalNumLabel.getText().toString());
            startActivityForResult(intent, 400);
        } else if (view == liveHospitalDoctorLabel) {
            // The doctor name editor allows 20 characters with the onlyEnglishChina flag set.
            Intent intent = new Intent(ReserveInfoActivity.this, CustomSimpleEditTextActivity.class);
            intent.putExtra("title", getString(R.string.reserve_live_hospital_doctor_label));
            intent.putExtra("maxLength", 20);
            intent.putExtra("onlyEnglishChina", true);
            intent.putExtra("hint", getString(R.string.reserve_live_hospital_doctor_sample));
            intent.putExtra("content", liveHospitalDoctorLabel.getText().toString());
            startActivityForResult(intent, 401);
        } else if (view == situationDesLabel) {
            // The description uses the multi-line editor with a 500 character limit.
            Intent intent = new Intent(view.getContext(), CustomEditTextActivity.class);
            intent.putExtra("title", getString(R.string.reserve_situation_des_label));
            intent.putExtra("hint", getString(R.string.reserve_situation_des_hint));
            intent.putExtra("content", situationDesText.getText().toString());
            intent.putExtra("maxLength", 500);
            startActivityForResult(intent, 200);
        } else if (view == visitingCardLabel) {
            Intent intent = new Intent(ReserveInfoActivity.this, CustomSimpleEditTextActivity.class);
            intent.putExtra("title", getString(R.string.reserve_visiting_card_label));
            intent.putExtra("hint", getString(R.string.reserve_visiting_card_write_hint));
            intent.putExtra("content", visitingCardLabel.getText().toString());
            startActivityForResult(intent, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(reserveReceiver);
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    private BroadcastReceiver reserveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes for other reservations are ignored. For this one, an open cancel dialog is
            // closed because the status may have changed, and the record is reloaded.
            if (intent.getStringExtra("reserveId").equals(reserveBean.getReserveId())) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                loadData();
            }
        }
    };

    @Override
    protected void initViews() {
        rightText = (TextView) findViewById(R.id.tvRight);
        leftText = (TextView) findViewById(R.id.tvLeft);
        statusInstructionLayout = (LinearLayout) findViewById(R.id.layout_reserve_status_instruction);
        reserveDesLayout = (LinearLayout) findViewById(R.id.ll_reserve_des);
        statusText = (TextView) findViewById(R.id.tv_reserve_status);
        statusDateText = (TextView) findViewById(R.id.tv_reserve_status_date);
        statusDesLabel = (TextView) findViewById(R.id.tv_reserve_status_des_label);
        statusDesText = (TextView) findViewById(R.id.tv_reserve_status_des);
        patientLabel = (LabelTextView) findViewById(R.id.ltv_patient);
        topPatientNameDivider = findViewById(R.id.v_top_patient_name);
        patientLabel.setMaxLines(2);
        reserveTypeText = (TextView) findViewById(R.id.tv_reserve_type);
        timeDes1Text = (TextView) findViewById(R.id.tv_reserve_time_des1);
        timeDes2Text = (TextView) findViewById(R.id.tv_reserve_time_des2);
        hospitalLayout = (LinearLayout) findViewById(R.id.ll_hospital_and_departments);
        hospitalArrow = (TextView) findViewById(R.id.tv_hospital_arrow_right);
        hospitalLabel = (TextView) findViewById(R.id.tv_hospital_label);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);
        roomText = (TextView) findViewById(R.id.tv_room);
        visitingCardLayout = (LinearLayout) findViewById(R.id.layout_visiting_card_instruction);
        visitingCardLabel = (LabelTextView) findViewById(R.id.ltv_visiting_card);
        visitingCardDesText = (TextView) findViewById(R.id.tv_visiting_card_des);
        reserveHospitalDesText = (TextView) findViewById(R.id.tv_reserve_hospital_des);
        liveHospitalLayout = (LinearLayout) findViewById(R.id.layout_live_hospital);
        liveHospitalPictureLayout = (LinearLayout) findViewById(R.id.layout_live_hospital_picture);
        liveHospitalPictureView = (ImageView) findViewById(R.id.iv_live_hospital_picture);
        hospitalCardArrow = (TextView) findViewById(R.id.tv_hospital_card_arrow_right);
        liveHospitalNumLabel = (LabelTextView) findViewById(R.id.ltv_live_hospital_num);
        liveHospitalDoctorLabel = (LabelTextView) findViewById(R.id.ltv_live_hospital_doctor);
        topSituationDivider = findViewById(R.id.v_top_situation_des);
        LinearLayout layoutSituation = (LinearLayout) findViewById(R.id.layout_situation_des);
        situationDesLabel = (LabelTextView) findViewById(R.id.ltv_situation_des_label);
        situationDesText = (TextView) findViewById(R.id.tv_situation_des);
        confirmButton = (Button) findViewById(R.id.btn_reserve_confirm);
        layoutSituation.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve_info;
    }
}
