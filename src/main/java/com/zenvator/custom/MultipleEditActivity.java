/*
 * Multi-line editor filled from intent extras that returns the edited text as the "content" extra
 * with RESULT_OK when the done button is tapped. initViews looks up the views and makes the done
 * button visible, and initData then fills them.
 */
package com.zenvator.custom;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;

public class MultipleEditActivity extends BaseActivity {

    private TextView doneButton;
    private TextView tipView;
    private EditText contentEdit;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(intent.getStringExtra("title"), true);
        tipView.setText(intent.getStringExtra("tip"));
        // The tip row is hidden when the "tip" extra is missing or empty, and shown otherwise.
        tipView.setVisibility(TextUtils.isEmpty(tipView.getText().toString()) ? View.GONE : View.VISIBLE);
        contentEdit.setHint(intent.getStringExtra("hint"));
        contentEdit.setText(intent.getStringExtra("content"));
        // A missing, zero or negative maxLength leaves the field without a length filter; because
        // the filter is added after setText, initial content is not cut to the limit.
        int maxLength = intent.getIntExtra("maxLength", 0);
        if (maxLength > 0) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    @Override
    protected void initEvents() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("content", contentEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiple_edit;
    }

    @Override
    protected void initViews() {
        doneButton = (TextView) findViewById(R.id.tvRight);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText(R.string.yb_done);
        tipView = (TextView) findViewById(R.id.tvTip);
        contentEdit = (EditText) findViewById(R.id.etContent);
    }

}
