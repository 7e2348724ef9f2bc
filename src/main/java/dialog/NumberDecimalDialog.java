/*
 * Shows a dialog with one number field that allows at most a given count of integer and decimal
 * digits. The field is prefilled with the starting value and fully selected. The confirm button
 * hands the listener the parsed text, with the starting value as the fallback, and either button
 * dismisses the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenvator.library.R;
import com.zenvator.utils.FormatUtils;

/**
 * 小数输入对话框（整数部分最多 integerDigits 位，小数部分最多 decimalDigits 位）
 */
public class NumberDecimalDialog extends Dialog implements View.OnClickListener {

    private final int integerDigits;
    private final int decimalDigits;
    private final float number;
    private final OnValueSelectedListener listener;
    private EditText editText;

    public static void show(Context context, int integerDigits, int decimalDigits, float number,
                            OnValueSelectedListener listener) {
        new NumberDecimalDialog(context, integerDigits, decimalDigits, number, listener).show();
    }

    private NumberDecimalDialog(Context context, int integerDigits, int decimalDigits, float number,
                                OnValueSelectedListener listener) {
        super(context, R.style.YbDialogStyle);
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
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
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // With 6 integer and 2 decimal digits the pattern is \d{0,6}(\.\d{0,2})?, which accepts
        // "", "12." and "3.14" but rejects "1234567" and "1.234".
        final String pattern = "\\d{0," + integerDigits + "}(\\.\\d{0," + decimalDigits + "})?";
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Android passes only the change, so the text it would produce is rebuilt from the
                // kept prefix, the new characters and the kept suffix. Typing "7" after "12.5"
                // gives "12.57", which fails with 2 decimal digits. Returning "" drops that
                // keystroke, while null keeps it.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // 超出位数的输入不接受
                return result.matches(pattern) ? null : "";
            }
        }});
        // This text also passes through the filter, so a formatted value that breaks the pattern
        // leaves the field empty.
        editText.setText(FormatUtils.formatDecimal(number));
        editText.selectAll();
        findViewById(R.id.b_negative).setOnClickListener(this);
        findViewById(R.id.b_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b_positive && listener != null) {
            listener.onValueSelected(FormatUtils.parseFloatOrDefault(editText.getText().toString(), number));
        }
        dismiss();
    }

    public interface OnValueSelectedListener {
        void onValueSelected(float number);
    }
}
