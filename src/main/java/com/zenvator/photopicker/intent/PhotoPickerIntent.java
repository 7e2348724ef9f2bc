/*
 * Builds the Intent that starts PhotoPickerActivity, with each setter storing one option as an
 * extra under a key constant declared on that activity. The enum options travel as Serializable
 * extras, and setting the same option twice keeps only the last value. Setters return void, so
 * each is called in its own statement before the activity is started.
 */
package com.zenvator.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.zenvator.photopicker.PhotoPickerActivity;
import com.zenvator.photopicker.PhotoType;
import com.zenvator.photopicker.SelectMode;

/**
 * 打开选图页的 Intent；结果在 "select_result"（路径列表，上传时为 [本地路径, 服务器返回的数据]）
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectMode(SelectMode mode) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, mode);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxCount(int maxCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
    }

    public void setPhotoType(PhotoType type) {
        putExtra(PhotoPickerActivity.EXTRA_PHOTO_TYPE, type);
    }

    /**
     * 上传接口路径（api-web/ 之后的部分）
     */
    public void setUploadPath(String apiPath) {
        putExtra(PhotoPickerActivity.EXTRA_UPLOAD_PATH, apiPath);
    }

    /**
     * 裁剪为居中的正方形
     */
    public void setCrop(boolean crop) {
        putExtra(PhotoPickerActivity.EXTRA_CROP, crop);
    }

    /**
     * 选定后立即上传到 setUploadPath 的接口
     */
    public void setAutoUpload(boolean autoUpload) {
        putExtra(PhotoPickerActivity.EXTRA_AUTO_UPLOAD, autoUpload);
    }
}
