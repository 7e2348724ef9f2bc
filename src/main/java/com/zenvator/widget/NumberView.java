/*
 * An integer stepper with plus and minus buttons and a tappable field that opens NumberDialog. The
 * maximum digit count (numberLength, default 3) and the starting number (default 1) are read from
 * XML. A TextWatcher caps the text length by undoing the latest insertion. Clicks parse the field,
 * step by 1 and go through setNumber, which updates the text and notifies the listener.
 */
package com.zenvator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dialog.NumberDialog;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;
import com.zenvator.utils.FormatUtils;

/**
 * * Description:自带的数字加减器
 **/
public class NumberView extends AutoLinearLayout implements View.OnClickListener, TextWatcher {

    private TextView addButton;
    private TextView editText;
    private TextView subButton;

    /**
     * Accepted value; it is also the fallback when the field text cannot be parsed.
     */
    private int number;
    private int maxLength;

    /**
     * Range of the latest edit, recorded in onTextChanged so afterTextChanged can remove exactly
     * the inserted text.
     */
    private int changeStart;
    private int changeCount;

    private NumberChangeListener changeListener;

    public NumberView(Context context) {
        super(context);
        maxLength = 3;
        number = 1;
        initView();
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberView);

        // maxLength limits both the text length and the increment ceiling of 10^maxLength - 1,
        // which is 999 for 3.
        maxLength = typedArray.getInt(R.styleable.NumberView_numberLength, 3);
        number = typedArray.getInt(R.styleable.NumberView_number, 1);
        typedArray.recycle();

        // initView runs after the attributes are read because it writes number into the field.
        initView();
    }

    public NumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_number, this);

        addButton = findViewById(R.id.count_add_button);
        editText = findViewById(R.id.count_edit);
        // The starting text is set before the watcher is attached, so it is not length-checked.
        editText.setText(String.valueOf(number));
        subButton = findViewById(R.id.count_sub_button);

        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // With maxLength 3 and field "123", typing 4 gives "1234"; the inserted range is deleted,
        // which restores "123".
        if (s.length() > maxLength) {
            editable.delete(changeStart, changeStart + changeCount);
        }

        // An emptied field is refilled with "0", which passes through this watcher again.
        if (TextUtils.isEmpty(editable.toString())) editable.append('0');
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void onClick(View view) {
        String num = editText.getText().toString();
        int result = FormatUtils.parseIntOrDefault(num, number);
        if (view == addButton) {
            // With maxLength 3, 998 becomes 999 and the add button then stops.
            if (result < Math.pow(10, maxLength) - 1)
                setNumber(result + 1);
        } else if (view == subButton) {
            // Only decrements while above 0, so the minus button stops at 0.
            if (result > 0)
                setNumber(result - 1);

        } else if (view == editText) {
            // The dialog receives maxLength and the stored number, not the typed text.
            NumberDialog.show(getContext(), maxLength, number, new NumberDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(int number) {
                    setNumber(number);
                }
            });
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }

    public void setNumber(int result) {
        // An unchanged value returns early, which avoids resetting the text and calling the
        // listener again.
        if (number == result) {
            return;
        }
        number = result;
        // Setting the text runs the TextWatcher before the listener is notified.
        editText.setText(String.valueOf(number));
        if (changeListener != null) {
            changeListener.onNumberChanged(number);
        }
    }

    public void setOnNumberChangeListener(NumberChangeListener listener) {
        changeListener = listener;
    }

    public interface NumberChangeListener {
        void onNumberChanged(int number);
    }
}
