/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.common.ui.imageview.HeadImageView (the
 * UIKit is not served here): an avatar view; loadAvatar shows the default picture and loads the URL
 * over it with Glide.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class HeadImageView extends ImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).placeholder(defaultResId).error(defaultResId).into(this);
        }
    }
}
