/*
 * Shows a placeholder layout under a title taken from the launching intent's "title" extra; there
 * are no events or data to load.
 */
package com.zenvator.patient.ui.consult;

import android.content.Intent;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

/**
 * 还没有功能
 */
public class HaveNoItemActivity extends BaseActivity {
    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_haveno_item;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        String title;
        Intent intent = getIntent();
        // The extra is passed as given; when it is absent, getStringExtra yields null.
        title = intent.getStringExtra("title");
        showTitle(title, true);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }
}
