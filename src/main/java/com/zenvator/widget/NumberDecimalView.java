/*
 * A stepper for a non-negative decimal, with plus and minus buttons and a tappable field that
 * opens NumberDecimalDialog. A TextWatcher limits the field to four integer digits and two decimal
 * places by undoing the latest insertion when it goes past them. numberDecimal holds the accepted
 * value. Clicks parse the field text, step by 1 through FloatCalc and send the result through
 * setNumberDecimal, which updates the field and notifies the listener.
 */
package com.zenvator.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dialog.NumberDecimalDialog;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;
import com.zenvator.utils.FloatCalc;
import com.zenvator.utils.FormatUtils;

/**
 * * Description:自带的数字加减器(浮点型)
 **/
public class NumberDecimalView extends AutoLinearLayout implements View.OnClickListener, TextWatcher {

    private TextView addButton;
    private TextView editText;
    private TextView subButton;

    /**
     * Accepted value, starting at 1; it is also the fallback when the field text cannot be parsed.
     */
    private float numberDecimal = 1;

    /**
     * Range of the latest edit, recorded in onTextChanged so afterTextChanged can remove exactly
     * the inserted text.
     */
    private int changeStart;
    private int changeCount;

    private NumberDecimalChangeListener changeListener;

    public NumberDecimalView(Context context) {
        super(context);
        initView();
    }

    public NumberDecimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor and the one-argument constructor inflate and wire the child views.
        initView();
    }

    public NumberDecimalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_number_decimal, this);

        addButton = findViewById(R.id.count_add_button);
        editText = findViewById(R.id.count_edit);
        subButton = findViewById(R.id.count_sub_button);

        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        String[] split = content.split("\\.");
        // Splitting on a literal dot turns "1.5" into "1" and "5". Input such as "12345" or
        // "1.234" goes past a limit, so the characters just typed are removed.
        if ((split.length > 0 && split[0].length() > 4) || (split.length > 1 && split[1].length() > 2)) {
            editable.delete(changeStart, changeStart + changeCount);
        }
        // An emptied field is refilled with "0"; the append runs this watcher again, which then
        // finds a valid value.
        if (TextUtils.isEmpty(editable.toString())) editable.append('0');
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public float getNumerDecimal() {
        return numberDecimal;
    }

    @Override
    public void onClick(View view) {
        String num = editText.getText().toString();
        // Text that cannot be parsed falls back to the stored value.
        float result = FormatUtils.parseFloatOrDefault(num, numberDecimal);
        if (view == addButton) {
            // Steps up only while below 9999, so 9998.5 becomes 9999.5 and then stops.
            if (result < Math.pow(10, 4) - 1) {
                setNumberDecimal(FloatCalc.add2(result, 1));
            }
        } else if (view == subButton) {
            // Values of 1 or more drop by one (2.5 becomes 1.5); values from 0 up to 1, such as
            // 0.4, go to 0 instead of below zero.
            if (result >= 1) {
                setNumberDecimal(FloatCalc.subtract2(result, 1));
            } else if (result >= 0) {
                setNumberDecimal(0);
            }

        } else if (view == editText) {
            // The dialog is set for 4 integer and 2 decimal digits and starts from the stored
            // value, not from the typed text.
            NumberDecimalDialog.show(getContext(), 4, 2, numberDecimal, new NumberDecimalDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(float numberDecimal) {
                    setNumberDecimal(numberDecimal);
                }
            });
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }

    public void setNumberDecimal(float result) {
        // Uses exact float equality; an unchanged value returns before the text is reset or the
        // listener is called.
        if (numberDecimal == result) {
            return;
        }
        numberDecimal = result;
        // Setting the text runs the TextWatcher, which may trim it, but the listener always
        // receives numberDecimal.
        editText.setText(FormatUtils.formatDecimal(numberDecimal));
        if (changeListener != null) {
            changeListener.onNumberDecimalChanged(numberDecimal);
        }
    }

    public void setOnNumberDecimalChangeListener(NumberDecimalChangeListener listener) {
        changeListener = listener;
    }

    public interface NumberDecimalChangeListener {
        void onNumberDecimalChanged(float numberDecimal);
    }
}
