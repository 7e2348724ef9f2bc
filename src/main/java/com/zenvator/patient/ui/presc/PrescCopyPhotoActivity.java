/*
 * Lets the user add a prescription copy from a photo. A camera-cropped or gallery image is
 * uploaded, the server's JSON reply fills the photo, content, diagnosis and usage fields, and each
 * text field can be edited in a separate editor screen before submitting. The whole reply string
 * is kept in photoPath and becomes the base of the submit body, so submit is refused until an
 * upload has produced one. Activity request codes 0 and 1 return images and 2–4 return edited
 * text, while permission request 1 opens the camera once CAMERA is granted. A successful submit
 * returns the created copy to the caller under "prescCopy" with RESULT_OK.
 */
package com.zenvator.patient.ui.presc;

import app.dialog.OptionPickerDialog;
import app.model.PrescriptionCopy;
import app.prescription.SubmitPrescCopyRequest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvator.base.BaseActivity;
import com.zenvator.cameracrop.camera.CameraCropActivity;
import com.zenvator.custom.MultipleEditActivity;
import com.zenvator.net.load.ImageUploadRequest;
import com.zenvator.net.load.UploadCallback;
import com.zenvator.patient.gyt.R;
import com.zenvator.photopicker.SelectMode;
import com.zenvator.photopicker.intent.PhotoPickerIntent;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.widget.NumberView;

import java.util.List;

import api.ApiRequest.RequestCallback2;

import patientapi.ExplainApi;

import json.JsonException;
import json.JsonObject;

/**
 * 上传处方照片
 */
public class PrescCopyPhotoActivity extends BaseActivity {

    private ImageView photoView;
    private Button uploadButton;
    private NumberView numberView;
    private View photoLayout;
    private TextView photoTipsView;
    private View contentLayout;
    private TextView contentView6;
    private View diagnosisLayout;
    private TextView diagnosisView;
    private View usageLayout;
    private TextView usageView;
    private View explainLayout;
    private TextView explainView;
    private Button submitButton;

    private String orgId;
    /**
     * Holds the JSON text of the upload reply, not a file path. It is empty until an upload
     * succeeds or fails with one of the two codes handled in uploadPhoto.
     */
    private String photoPath;
    /**
     * The "copyPrescImg" value from the upload reply; the photo preview click does nothing while
     * it is empty.
     */
    private String imageUrl;
    @Override
    protected void initViews() {
        showTitle(R.string.presc_copy_type_photo, true);
        photoView = findViewById(R.id.ivCopyPrescImg);
        uploadButton = findViewById(R.id.btn_upload);
        numberView = findViewById(R.id.nvPrescNum);
        photoLayout = findViewById(R.id.llPrescPhotoView);
        photoTipsView = findViewById(R.id.tvPrescPhotoTips);
        contentLayout = findViewById(R.id.llPrescContent);
        contentView6 = findViewById(R.id.tvPrescContent);
        diagnosisLayout = findViewById(R.id.llDiagnosis);
        diagnosisView = findViewById(R.id.tvDiagnosis);
        usageLayout = findViewById(R.id.llUsage);
        usageView = findViewById(R.id.tvUsage);
        explainLayout = findViewById(R.id.llExplain);
        explainView = findViewById(R.id.tvExplain);
        submitButton = findViewById(R.id.presc_copy_submit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_copy_photo;
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");

        // 说明
        ExplainApi explainApi = new ExplainApi(this);
        // Requests the explanatory text for this orgId with the two fixed arguments. The explain
        // block is shown only when the text is non-empty, and a failure leaves the layout as it
        // is.
        explainApi.putParams(orgId, 59, 16);
        explainApi.setCallback(new RequestCallback2<String>() {
            @Override
            public void onSuccess(String code, String msg, String response) {
                explainLayout.setVisibility(TextUtils.isEmpty(response) ? View.GONE : View.VISIBLE);
                explainView.setText(response);
            }

            @Override
            public void onFailure(String errCode, String errMsg, int action) {

            }
        });
        explainApi.execute(true);
    }

    @Override
    protected void initEvents() {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any upload there is no image URL, so the tap is ignored.
                if(TextUtils.isEmpty(imageUrl)) {
                    return;
                }
                PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(v.getContext());
                photoPreviewIntent.setPhotoPath(imageUrl);
                startActivity(photoPreviewIntent);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionPickerDialog dialog = new OptionPickerDialog(v.getContext());
                dialog.setItems(R.array.yb_menu_photo);
                dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {

                    @Override
                    public void onItemClick(int pos, String text) {
                        // Position 0 opens the camera crop screen with request code 0; position 1
                        // opens a single-choice gallery picker without its camera tile, with
                        // request code 1.
                        switch (pos) {
                            case 0:
                                if (ContextCompat.checkSelfPermission(PrescCopyPhotoActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    // When CAMERA is missing, the camera is not opened here;
                                    // onRequestPermissionsResult opens it after the user grants
                                    // the permission.
                                    ActivityCompat.requestPermissions(PrescCopyPhotoActivity.this,
                                            new String[]{Manifest.permission.CAMERA}, 1);
                                } else {
                                    Intent intent = new Intent(PrescCopyPhotoActivity.this, CameraCropActivity.class);
                                    intent.putExtra("take_type", 0);
                                    startActivityForResult(intent, 0);
                                }
                                break;

                            case 1:
                                PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(PrescCopyPhotoActivity.this);
                                photoPickerIntent.setSelectMode(SelectMode.SINGLE);
                                photoPickerIntent.setShowCamera(false);
                                startActivityForResult(photoPickerIntent, 1);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });

        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MultipleEditActivity.class);
                String title = "";
                String tip = "";
                String hint = "";
                String content = "";
                // The request code tells onActivityResult which TextView receives the edited text.
                // Content allows 500 characters and shows a tip, while diagnosis and usage keep
                // the 200 default. The current text is passed so the editor opens prefilled.
                int maxLength = 200;
                int requestCode = 0;
                switch (v.getId()) {
                    case R.id.llPrescContent:
                    case R.id.tvPrescContent:
                        requestCode = 2;
                        maxLength = 500;
                        title = getString(R.string.medicine_china);
                        tip = getString(R.string.medicine_china_tip);
                        hint = getString(R.string.medicine_china_hint);
                        content = contentView6.getText().toString();
                        break;
                    case R.id.llDiagnosis:
                        requestCode = 3;
                        title = getString(R.string.presc_diagnosis);
                        hint = getString(R.string.presc_diagnosis_hint);
                        content = diagnosisView.getText().toString();
                        break;
                    case R.id.llUsage:
                        requestCode = 4;
                        title = getString(R.string.presc_usage);
                        hint = getString(R.string.presc_usage_hint);
                        content = usageView.getText().toString();
                        break;
                    default:
                        maxLength = 0;
                        break;
                }
                intent.putExtra("title", title);
                intent.putExtra("tip", tip);
                intent.putExtra("title", title);
                intent.putExtra("hint", hint);
                intent.putExtra("content", content);
                intent.putExtra("maxLength", maxLength);
                startActivityForResult(intent, requestCode);
            }
        };
        // Both the content row and its text open the same editor, because the text view is hidden
        // when empty and then only the row is tappable.
        contentLayout.setOnClickListener(editListener);
        contentView6.setOnClickListener(editListener);
        diagnosisLayout.setOnClickListener(editListener);
        usageLayout.setOnClickListener(editListener);

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first one that fails shows its toast and stops: an
                // upload reply, a nonzero count, then non-empty content, diagnosis and usage.
                if (TextUtils.isEmpty(photoPath)) {
                    showLongToast(R.string.presc_photo_upload_please);
                    return;
                }
                if (numberView.getNumber() == 0) {
                    showLongToast(R.string.presc_num_is_zero_toast);
                    return;
                }
                if (TextUtils.isEmpty(contentView6.getText().toString())) {
                    showLongToast(R.string.medicine_china_hint);
                    return;
                }
                if(TextUtils.isEmpty(diagnosisView.getText().toString())) {
                    showLongToast(R.string.presc_diagnosis_hint);
                    return;
                }
                if(TextUtils.isEmpty(usageView.getText().toString())) {
                    showLongToast(R.string.presc_usage_hint);
                    return;
                }

                try {
                    // Builds the body by parsing the stored upload reply and adding copyType 1,
                    // orgId and the current form values. If the reply does not parse, the error is
                    // only logged and no request or toast follows.
                    JsonObject jsonObject = new JsonObject(photoPath);
                    jsonObject.put("copyType", 1);
                    jsonObject.put("orgId", orgId);
                    jsonObject.put("prescContent", contentView6.getText().toString());
                    jsonObject.put("prescNum", numberView.getNumber());
                    jsonObject.put("diagnosis", diagnosisView.getText().toString());
                    jsonObject.put("usage", usageView.getText().toString());

                    SubmitPrescCopyRequest request = new SubmitPrescCopyRequest(v.getContext());
                    request.setParams(jsonObject);
                    request.setCallback(new RequestCallback2<PrescriptionCopy>() {
                        @Override
                        public void onFailure(String errCode, String errMsg, int action) {
                            showLongToast(errMsg);
                        }

                        @Override
                        public void onSuccess(String code, String msg, PrescriptionCopy response) {
                            showLongToast(R.string.yb_commit_success);

                            Intent intent = new Intent();
                            intent.putExtra("prescCopy", response);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    request.execute(true);
                } catch (JsonException ex) {
                    Logger.printStackTrace(ex);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the editor or picker keeps the
        // previous values.
        if(resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                if(data != null) {
                    String imagePath = data.getStringExtra("image_path");
                    uploadPhoto(imagePath);
                }
                break;
            case 1:
                if(data != null) {
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    // The picker returns a list, and in single mode only its first path is used.
                    uploadPhoto(paths.get(0));
                }
                break;
            case 2:
            case 3:
            case 4:
                TextView view = null;
                switch (requestCode) {
                    case 2:
                        view = contentView6;
                        break;
                    case 3:
                        view = diagnosisView;
                        break;
                    case 4:
                        view = usageView;
                        break;
                }
                // With no data the field is cleared to "".
                String content = "";
                if(data != null) {
                    content = data.getStringExtra("content");
                }
                view.setText(content);
                if(requestCode == 2) {
                    // The content text is hidden when empty, matching fillPrescInfo; its row still
                    // opens the editor.
                    contentView6.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is interrupted, is handled the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CameraCropActivity.class);
                    intent.putExtra("take_type", 0);
                    startActivityForResult(intent, 0);
                } else {
                    showLongToast(R.string.yb_permission_denied_camera);
                }
                break;
            }
        }
    }

    private void uploadPhoto(String localPath) {
        // Empty paths are dropped before any network call.
        if(TextUtils.isEmpty(localPath)) {
            return;
        }
        // Uploads the local file to the prescription-copy upload endpoint; both callbacks can fill
        // the form from the reply text.
        ImageUploadRequest uploadRequest = new ImageUploadRequest(this, "v42/patient/prescCopy/upload", "0", localPath);
        uploadRequest.setCallback(new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                fillPrescInfo(response, true);
            }

            @Override
            public void onFailure(String errCode, String response, String errMsg) {
                showLongToast(errMsg);
                // 这两种错误码下仍显示返回的处方信息，但不显示提示
                if("IB7BA1".equals(errCode) || "IB7BA2".equals(errCode)) {
                    fillPrescInfo(response, false);
                }
            }
        });
        uploadRequest.start();
    }

    private void fillPrescInfo(String presc, boolean isShowTips) {
        // The reply is stored first, and the submit body is later rebuilt from this same string.
        photoPath = presc;

        photoLayout.setVisibility(View.VISIBLE);
        // The tips view shows only after a plain success and stays hidden for the two accepted
        // error codes.
        photoTipsView.setVisibility(isShowTips ? View.VISIBLE : View.GONE);
        try {
            JsonObject jsonObject = new JsonObject(presc);

            imageUrl = JsonUtils.getString(jsonObject, "copyPrescImg");
            photoView.setVisibility(View.VISIBLE);
            // presc_img_def is passed to BitmapUtils as the default image for the copy photo.
            BitmapUtils.displayImage(photoView, imageUrl, R.drawable.presc_img_def);

            String prescContent = JsonUtils.getString(jsonObject, "prescContent");
            contentView6.setText(prescContent);
            // Content from the reply may be empty, and in that case the text view is hidden just
            // as after editing.
            contentView6.setVisibility(TextUtils.isEmpty(prescContent) ? View.GONE : View.VISIBLE);

            diagnosisView.setText(JsonUtils.getString(jsonObject, "diagnosis"));
            usageView.setText(JsonUtils.getString(jsonObject, "usage"));
        } catch (JsonException ex) {
            Logger.printStackTrace(ex);
        }
    }
}
