/*
 * Static screen that only shows the titled card description, with a back button, from its layout;
 * it loads no data and handles no events.
 */
package com.zenvator.patient.ui.medicalcard;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

/**
 * 关于就诊卡、医保卡说明
 */
public class MedicalCardIntroActivity extends BaseActivity {

    @Override
    protected void initViews() {
        showTitle(R.string.medical_card_desc, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_card_intro;
    }
}
