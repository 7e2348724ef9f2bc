/*
 * Spreads a short label's characters so it spans the width of a label justifyLength characters
 * long, keeping a trailing full-width colon outside the spread. setJustifyText strips the colon,
 * then justify pads between the characters with transparent, horizontally scaled filler glyphs.
 * The styled result is passed to TextView.setText.
 */
package com.zenvator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenvator.library.R;

/**
 * * Description:带前缀横向均匀显示的text，例如 （患者姓名：扣你20分）
 * * 姓名： 扣你20分
 * * 病历号： 扣你20分
 * * 年龄： 扣你20分
 * * 联系电话： 扣你20分
 **/
public class JustifyTextView extends TextView {

    private CharSequence justifyText;
    /**
     * Target character count, read from the justifyLength attribute with a default of 4.
     */
    private int justifyLength;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);
        justifyLength = typedArray.getInt(R.styleable.JustifyTextView_justifyLength, 4);
        typedArray.recycle();

        // Routes the text from XML through the justify path.
        setJustifyText(getText());
    }

    private CharSequence justify(CharSequence charSequence, String postFix) {
        if (TextUtils.isEmpty(charSequence)) return "";

        int textCount = charSequence.length();
        if (textCount >= justifyLength) {
            // Text at or above the target length is only given the suffix.
            return charSequence + postFix;
        } else {
            StringBuilder stringBuilder = new StringBuilder(charSequence);
            // Inserts a filler between each pair of characters, working backwards so earlier
            // indices stay valid; two characters become character, filler, character.
            for (int i = textCount - 1; i > 0; i--) {
                stringBuilder.insert(i, "正");
            }
            String justifyString = stringBuilder.toString();
            SpannableString spannableText = new SpannableString(justifyString + postFix);
            // Each gap is scaled so the gaps add up to justifyLength - textCount character widths.
            // With target 4, two characters give one gap at scale 2 and three characters give two
            // gaps at 0.5. A single character has no gap, so the loop below sets no span.
            float scaleX = textCount == 1 ? justifyLength - 1 : (float) (justifyLength - textCount) / (textCount - 1);
            // Fillers sit at the odd indices of the padded string; each is scaled and made
            // transparent so it only takes up space.
            for (int i = 1; i < justifyString.length(); i = i + 2) {
                spannableText.setSpan(new ScaleXSpan(scaleX), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableText;
        }
    }

    public CharSequence getJustifyText() {
        return justifyText;
    }

    public void setJustifyText(@StringRes int id) {
        setJustifyText(getContext().getString(id));
    }

    public void setJustifyText(CharSequence charSequence) {
        justifyText = charSequence;
        // Only the full-width colon is split off; any other final character is justified together
        // with the text.
        if (!TextUtils.isEmpty(charSequence) && charSequence.charAt(charSequence.length() - 1) == '：') {
            super.setText(justify(charSequence.subSequence(0, charSequence.length() - 1), "："), BufferType.NORMAL);
        } else {
            super.setText(justify(charSequence, ""), BufferType.NORMAL);
        }
    }
}
