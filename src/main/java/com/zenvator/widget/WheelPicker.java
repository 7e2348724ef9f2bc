/*
 * A NumberPicker that shows a list of strings by mapping list index to picker value, so value i
 * displays data.get(i). It reports user changes as an item position through
 * OnItemSelectedListener.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器：显示一组文字，滚动停下时回调选中位置
 */
public class WheelPicker extends NumberPicker implements NumberPicker.OnValueChangeListener {

    private OnItemSelectedListener itemSelectedListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(this);
    }

    public void setData(List<String> data) {
        // 先清空显示值，否则新数据比旧数据多时 setMaxValue 会越界
        setDisplayedValues(null);
        setMinValue(0);
        // Five items give values 0 to 4. An empty list still leaves the single value 0, shown as a
        // number because no strings are set.
        setMaxValue(Math.max(0, data.size() - 1));
        setDisplayedValues(data.isEmpty() ? null : data.toArray(new String[0]));
        // Set after the range, because setMaxValue re-decides wrapping from the new range.
        setWrapSelectorWheel(false);
    }

    public void setSelectedItemPosition(int position) {
        // NumberPicker.setValue clamps to the range and does not call the value-change listener,
        // so only user scrolling reaches onItemSelected.
        setValue(position);
    }

    /**
     * 以给定文字的宽度作为最小宽度
     */
    public void setMaximumWidthText(String text) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        // Measured with a plain Paint at 18sp, so the width follows that size and not the picker's
        // actual text style.
        setMinimumWidth((int) paint.measureText(text) + getPaddingLeft() + getPaddingRight());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, newVal);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, int position);
    }
}
