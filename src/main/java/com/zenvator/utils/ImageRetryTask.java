package com.zenvator.utils;

import android.widget.ImageView;

/**
 * Runs the fallback load for an ImageLoadTarget by calling displayImageSized on target.getView() cast to
 * ImageView.
 */
class ImageRetryTask implements Runnable {
    final ImageLoadTarget target;

    ImageRetryTask(ImageLoadTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        // This load targets the view directly, so a failed fallback is not retried again. A
        // fallback equal to the failed url is dropped by the tag check.
        BitmapUtils.displayImageSized((ImageView) target.getView(),
                target.fallbackUrl,
                target.placeholderRes,
                target.errorRes);
    }
}
