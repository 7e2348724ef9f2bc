/*
 * Offers a choice of record types and closes. Tapping a direct child of recordContainer returns
 * its index as "recorderType" with RESULT_OK. The close button finishes without setting a result.
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

public class UploadAllRecordActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup recordContainer;
    private ImageView closeButton;

    @Override
    protected void initEvents() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The child's position is the type code, so the child order in the layout defines the
        // codes; the third child returns 2.
        data.putExtra("recorderType", recordContainer.indexOfChild(v));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        recordContainer = (ViewGroup) findViewById(R.id.ll_record);
        // Only direct children of the container get this listener; views nested deeper inside them
        // do not.
        for (int i = 0; i < recordContainer.getChildCount(); i++) {
            recordContainer.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected int getStatusBarBackground() {
        return android.R.color.transparent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_record;
    }
}
