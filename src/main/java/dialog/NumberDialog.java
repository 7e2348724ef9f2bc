/*
 * Shows an integer input dialog whose field keeps at most maxLength characters and is prefilled
 * with the starting number. The confirm button sends the parsed text to the listener, with the
 * starting number as the fallback, and either button closes the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenvator.library.R;
import com.zenvator.utils.FormatUtils;

/**
 * 数字输入对话框（整数，最多 maxLength 位）
 */
public class NumberDialog extends Dialog implements View.OnClickListener {

    private final int maxLength;
    private final int number;
    private final OnValueSelectedListener listener;
    private EditText editText;

    public static void show(Context context, int maxLength, int number, OnValueSelectedListener listener) {
        new NumberDialog(context, maxLength, number, listener).show();
    }

    private NumberDialog(Context context, int maxLength, int number, OnValueSelectedListener listener) {
        super(context, R.style.YbDialogStyle);
        this.maxLength = maxLength;
        this.number = number;
        this.listener = listener;
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        editText = findViewById(R.id.et_number);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter counts characters, not value, so maxLength 3 allows up to "999". It also
        // cuts text set by code, so 12345 would show as "123".
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setText(String.valueOf(number));
        // With everything selected, the first keystroke replaces the old value.
        editText.selectAll();
        findViewById(R.id.b_negative).setOnClickListener(this);
        findViewById(R.id.b_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the positive button reports a value, and with a null listener it just closes the
        // dialog.
        if (v.getId() == R.id.b_positive && listener != null) {
            listener.onValueSelected(FormatUtils.parseIntOrDefault(editText.getText().toString(), number));
        }
        dismiss();
    }

    public interface OnValueSelectedListener {
        void onValueSelected(int number);
    }
}
