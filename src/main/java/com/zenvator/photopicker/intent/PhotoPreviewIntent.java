/*
 * Builds the Intent that starts PhotoPreviewActivity, using the extra keys that its initData
 * reads. If the index is left unset, the gallery opens on the first page; if the indicator is left
 * unset, it is off.
 */
package com.zenvator.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.zenvator.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * 打开图片预览页的 Intent；图片可以是本地路径或网址
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    public void setImageList(ArrayList<String> images) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_IMAGES, images);
    }

    public void setPhotoPath(String image) {
        // Wraps one image in a one-item list under the same key, so it replaces any list set
        // earlier, and the other way round.
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        setImageList(images);
    }

    public void setCurrentIndex(int index) {
        putExtra(PhotoPreviewActivity.EXTRA_INDEX, index);
    }

    /**
     * 在标题栏显示“当前/总数”
     */
    public void setShowIndicator(boolean show) {
        putExtra(PhotoPreviewActivity.EXTRA_SHOW_INDICATOR, show);
    }
}
