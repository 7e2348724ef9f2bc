/*
 * Collects a patient name, an identity-card number and a face photo, then registers a face
 * authorisation in two network steps. The name and number are typed on a shared edit screen and
 * the photo is taken on a camera screen. Each is started for a result, and request codes 0, 1 and
 * 2 tell them apart. onActivityResult copies the returned values into the views and into
 * faceAuthPath. The next button first uploads the photo, then reads the server-side path from the
 * upload response. Only then does it send the authorisation request with the name, the number and
 * that path; on success it returns RESULT_OK to the caller and closes.
 */
package com.zenvator.patient.ui.center;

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

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.camera.CameraFaceActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.net.load.ImageUploadRequest;
import com.zenvator.net.load.UploadCallback;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import patient.request.FaceAuthRequest;

import json.JsonException;
import json.JsonObject;

/**
 * 脸部授权新增
 */
public class FaceAuthAddActivity extends BaseActivity {

    private TextView patientNameText;
    private TextView identityCardText;
    private View patientNameLayout;
    private View identityCardLayout;
    private View faceAuthLayout;
    private ImageView faceAuthImage;
    private TextView recaptureTip;
    private Button nextButton;

    /**
     * Local file path of the captured face photo. It stays null until the camera screen returns a
     * non-empty path and is kept across later empty results.
     */
    private String faceAuthPath;

    /**
     * 检查输入项是否为空
     */
    private boolean checkInput() {
        // Checks run in screen order and stop at the first gap, so only one toast shows. A filled
        // name with an empty number reports the number hint even if the photo is also missing.
        if (TextUtils.isEmpty(patientNameText.getText().toString())) {
            showLongToast(R.string.yb_name_hint);
            return false;
        }
        if (TextUtils.isEmpty(identityCardText.getText().toString())) {
            showLongToast(R.string.yb_identity_card_no_hint);
            return false;
        }
        if (TextUtils.isEmpty(faceAuthPath)) {
            showLongToast(R.string.authorize_capture_tip);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_auth_add;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.authorize_face, true);

        patientNameLayout = findViewById(R.id.llPatientName);
        identityCardLayout = findViewById(R.id.llIdentityCard);
        patientNameText = findViewById(R.id.tvPatientName);
        identityCardText = findViewById(R.id.tvIdentityCard);
        faceAuthLayout = findViewById(R.id.rlFaceAuth);
        faceAuthImage = findViewById(R.id.ivFaceAuth);
        recaptureTip = findViewById(R.id.tvRecaptureTip);
        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // 姓名
        patientNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                intent.putExtra("title", getString(R.string.yb_name));
                intent.putExtra("hint", getString(R.string.yb_name_hint));
                intent.putExtra("maxLength", 50);
                // The current text is sent as content so the edit screen opens prefilled, and the
                // edited value comes back under the same key.
                intent.putExtra("content", patientNameText.getText().toString());
                startActivityForResult(intent, 0);
            }
        });
        // 证件号
        identityCardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                intent.putExtra("title", getString(R.string.yb_identity_card_no));
                intent.putExtra("hint", getString(R.string.yb_identity_card_no_hint));
                intent.putExtra("maxLength", 18);
                intent.putExtra("verifyType", 0);
                intent.putExtra("content", identityCardText.getText().toString());
                // Request code 1 routes the result to the identity-card branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        faceAuthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If camera permission is already granted, the camera opens at once. Otherwise
                // permission is requested with code 1, and onRequestPermissionsResult opens the
                // camera when the user grants it, so no second tap is needed.
                int per = ContextCompat.checkSelfPermission(FaceAuthAddActivity.this, Manifest.permission.CAMERA);
                if (per == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(v.getContext(), CameraFaceActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    ActivityCompat.requestPermissions(FaceAuthAddActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        });
        // 下一步按钮
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    // The upload sends the local photo file, and its response supplies the path
                    // used in the second request instead of the local one.
                    ImageUploadRequest request = new ImageUploadRequest(FaceAuthAddActivity.this, "v10/patient/faceAuth/upload/add", "0", faceAuthPath);
                    request.setCallback(new UploadCallback() {
                        @Override
                        public void onFailure(String code, String msg, String detailMsg) {
                            showLongToast(detailMsg);
                        }

                        @Override
                        public void onSuccess(String detailMsg) {
                            // If parsing the upload response throws JsonException, it is only
                            // logged: the authorisation request is not sent and the screen stays
                            // open.
                            try {
                                JsonObject jsonObject = new JsonObject(detailMsg);
                                String uploadedPath = JsonUtils.getString(jsonObject, "faceAuthPath");

                                FaceAuthRequest request = new FaceAuthRequest(FaceAuthAddActivity.this);
                                request.setFaceAuthParams(patientNameText.getText().toString(), identityCardText.getText().toString(), uploadedPath);
                                request.setCallback(new ApiRequest.RequestCallback2<Void>() {

                                    @Override
                                    public void onSuccess(String code, String msg, Void result) {
                                        showLongToast(msg);
                                        // The screen closes only on this path, with RESULT_OK
                                        // telling the caller that an authorisation was added.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String code, String msg, int httpCode) {
                                        showLongToast(msg);
                                    }
                                });
                                request.execute(true);
                            } catch (JsonException e) {
                                Logger.printStackTrace(e);
                            }
                        }
                    });
                    request.start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results leave every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both edit-screen results use the "content" extra; the camera result carries
        // "faceAuthPath" instead.
        String result = data.getStringExtra("content");
        switch (requestCode) {
            case 0:
                patientNameText.setText(result);
                break;
            case 1:
                identityCardText.setText(result);
                break;
            case 2:
                String filePath = data.getStringExtra("faceAuthPath");
                // An empty camera path keeps any earlier photo, and the recapture tip appears once
                // a photo is held.
                if (!TextUtils.isEmpty(filePath)) {
                    faceAuthPath = filePath;
                    BitmapUtils.displayImage(faceAuthImage, faceAuthPath, R.drawable.yb_default_picture);
                    recaptureTip.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the camera permission request above. Permission codes are separate from
        // activity request codes, so it does not clash with the identity-card code 1.
        if (requestCode == 1) {
            // An empty grantResults array, as when the prompt is dismissed, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CameraFaceActivity.class);
                startActivityForResult(intent, 2);
            } else {
                showLongToast(R.string.yb_permission_denied_camera);
            }
        }
    }
}
