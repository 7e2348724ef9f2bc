/*
 * Lets the user enter or edit a medical card number and hands it back to the caller. initData
 * prefills the field from the "card" extra. The Save action in the title bar returns the trimmed
 * value under the same "card" key with RESULT_OK and closes.
 */
package com.zenvator.patient.ui.msg.bookmz;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

/**
 * 补充就诊卡号
 */
public class AddBookMzCardActivity extends BaseActivity {
    // 保存
    private TextView rightTextView;
    // 内容
    private EditText contentInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_book_mz_card;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.medical_card_no, true);

        rightTextView = findViewById(R.id.tvRight);
        rightTextView.setText(R.string.yb_save);
        rightTextView.setVisibility(View.VISIBLE);

        contentInput = findViewById(R.id.et_content);
    }

    @Override
    protected void initEvents() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String card = contentInput.getText().toString().trim();
                // Blank or whitespace-only input is rejected with a toast and no result is set, so
                // the screen stays open.
                if(TextUtils.isEmpty(card)) {
                    showLongToast(R.string.medical_card_input);
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("card", card);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on initViews having already looked up contentInput; a missing extra just leaves
        // the field empty.
        String card = getIntent().getStringExtra("card");
        contentInput.setText(card);
    }
}
