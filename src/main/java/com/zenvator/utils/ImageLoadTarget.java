/*
 * Extends BitmapImageViewTarget to keep a fallback url with its placeholder and error resources. When a load
 * fails, it queues one ImageRetryTask that shows the fallback url in the same view.
 */
package com.zenvator.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

class ImageLoadTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
    final String fallbackUrl;
    final int placeholderRes;
    final int errorRes;

    ImageLoadTarget(ImageView view, String fallbackUrl, int placeholderRes, int errorRes) {
        super(view);
        this.fallbackUrl = fallbackUrl;
        this.placeholderRes = placeholderRes;
        this.errorRes = errorRes;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Posting starts the fallback request after this failure handler has returned, not inside
        // it.
        view.post(new ImageRetryTask(this));
    }
}
