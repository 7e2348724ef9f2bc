/*
 * Builds a row from a label, a value text, a red-dot marker and two arrow indicators inflated from
 * view_label_text. The XML attributes label, text, hint, label_text_color and single are read
 * first and then applied through the same public setters callers use later. Most setters forward
 * to the value TextView, and the arrows and red point change only through explicit calls.
 */
package com.zenvator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;

public class LabelTextView extends AutoLinearLayout {

    private TextView labelView;
    private TextView redPoint;
    private TextView textView;
    private TextView arrowRight;
    private TextView arrowDown;


    public LabelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 设置一些属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelTextView);

        String label = typedArray.getString(R.styleable.LabelTextView_label);
        String text = typedArray.getString(R.styleable.LabelTextView_text);
        String hint = typedArray.getString(R.styleable.LabelTextView_hint);
        // Label colour used when label_text_color is absent.
        int defaultTextColor = Color.parseColor("#878787");
        int textColor = typedArray.getColor(R.styleable.LabelTextView_label_text_color,defaultTextColor);
        boolean isSingle = typedArray.getBoolean(R.styleable.LabelTextView_single, false);

        // The TypedArray is recycled only after every attribute value has been copied into a
        // local.
        typedArray.recycle();

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_label_text, this);

        labelView = findViewById(R.id.tv_label);
        redPoint = findViewById(R.id.tv_red_point);
        textView = findViewById(R.id.tv_text);
        arrowRight = findViewById(R.id.arrow_right);
        arrowDown = findViewById(R.id.arrow_down);

        // 应用一些属性
        setLabel(label);
        // A missing text attribute yields null, which TextView shows as empty.
        setText(text);
        setHint(hint);
        setSingle(isSingle);
        setLabelColor(textColor);

    }

    public String getHint() {
        return textView.getHint() == null ? null : textView.getHint().toString();
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Only sets the arrow to VISIBLE; its starting visibility comes from the layout.
     */
    public void showArrowDown() {
        arrowDown.setVisibility(VISIBLE);
    }


    /**
     * Gravity goes to the value text only; this override does not change how the LinearLayout
     * arranges its own children.
     */
    @Override
    public void setGravity(int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    public void setHint(@StringRes int resId) {
        textView.setHint(resId);
    }

    public void setHint(String hint) {
        textView.setHint(hint);
    }

    public void setLabel(@StringRes int resId) {
        labelView.setText(resId);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Takes a string resource id, unlike the String overload below.
     */
    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(String content) {
        textView.setText(content);
    }

    public void setTextVisibility(int visibility) {
        textView.setVisibility(visibility);
    }

    public void setSingle(boolean single) {
        textView.setSingleLine(single);
    }

    public void setLabelColor(@ColorInt int color){
        labelView.setTextColor(color);
    }

    public void setMaxLines(int maxline) {
        textView.setMaxLines(maxline);
    }

    /**
     * Only sets the arrow to VISIBLE; its starting visibility comes from the layout.
     */
    public void showArrow() {
        arrowRight.setVisibility(VISIBLE);
    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setRedPointShow(int visibility) {
         redPoint.setVisibility(visibility);
    }
}
