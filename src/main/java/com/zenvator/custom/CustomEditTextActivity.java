/*
 * Single-field editor that is configured from intent extras and hands the typed text back to its
 * caller. initViews looks up the done button and the field, initData fills them through
 * setupEditor, and a tap on the done button sends the text back through returnResult as the
 * "content" extra with RESULT_OK and closes the screen.
 */
package com.zenvator.custom;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.widget.ContainsEmojiEditText;

public class CustomEditTextActivity extends BaseActivity {

    private ContainsEmojiEditText editText;
    private TextView doneButton;

    /**
     * The text is set before the length filter is installed, so initial content longer than
     * maxLength is kept as given and the limit only applies to later edits; setFilters also
     * replaces any filters already on the field.
     */
    public void setupEditor(String title, int doneText, String hint, String initContent, int maxLength) {
        showTitle(title, true);
        doneButton.setText(doneText);
        editText.setHint(hint);
        editText.setText(initContent);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    protected void returnResult(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // maxLength falls back to 200 when the caller sends no "maxLength" extra.
        setupEditor(intent.getStringExtra("title"), R.string.yb_done, intent.getStringExtra("hint"),
                intent.getStringExtra("content"), intent.getIntExtra("maxLength", 200));

        if(intent.hasExtra("filter")) {
            editText.setFilter(intent.getStringExtra("filter"));
        }
    }

    @Override
    protected void initEvents() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(editText.getText().toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_edittext;
    }

    @Override
    protected void initViews() {
        doneButton = findViewById(R.id.tvRight);
        doneButton.setVisibility(View.VISIBLE);
        editText = findViewById(R.id.et_text);
    }

}
