/*
 * Read-only screen that shows the "title", "hint" and "content" intent extras in one text view; it
 * adds no click handling and returns no result to its caller.
 */
package com.zenvator.custom;

import android.content.Intent;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;

public class CustomTextViewActivity extends BaseActivity {

    private TextView contentView3;

    /**
     * Uses contentView3, so it relies on initViews having looked the view up before this runs.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(intent.getStringExtra("title"), true);
        contentView3.setHint(intent.getStringExtra("hint"));
        contentView3.setText(intent.getStringExtra("content"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_textview;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initViews() {
        contentView3 = findViewById(R.id.tv_text);
    }

}
