/*
 * An EditText whose filter chain always ends with an emoji-removing filter, plus a regex-removing
 * filter after it once setFilter has run. setFilters keeps the caller's filters in ownFilters and
 * appends its own each time, so setFilter can rebuild the chain without losing them.
 */
package com.zenvator.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * 不接受表情符号的输入框；setFilter 再给一个正则，匹配的字符也不接受。
 * 调用方 setFilters 设置的过滤器之外总带着这两项过滤。
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Walks the text by code point, so a character outside the basic plane is kept or
            // dropped as a whole surrogate pair. For "a", a code point above 0x1F000, and "b",
            // four chars go in and "ab" comes out.
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                if (!isEmoji(codePoint)) kept.appendCodePoint(codePoint);
                i += Character.charCount(codePoint);
            }
            // Returning null tells the framework to keep the source unchanged, which happens only
            // when nothing was removed.
            return kept.length() == end - start ? null : kept;
        }
    };

    /**
     * Neither field has an initializer, so values set while the superclass constructor calls
     * setFilters survive. Adding an initializer would reset them after that call.
     */
    private InputFilter[] ownFilters;
    private Pattern rejected;

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param regex 不接受的字符（正则）
     */
    public void setFilter(String regex) {
        rejected = Pattern.compile(regex);
        setFilters(ownFilters);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // 父类构造时也会调用，此时字段尚未初始化
        ownFilters = filters == null ? new InputFilter[0] : filters;
        int extra = rejected == null ? 1 : 2;
        InputFilter[] all = new InputFilter[ownFilters.length + extra];
        System.arraycopy(ownFilters, 0, all, 0, ownFilters.length);
        all[ownFilters.length] = EMOJI_FILTER;
        if (rejected != null) {
            final Pattern pattern = rejected;
            all[ownFilters.length + 1] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String text = source.subSequence(start, end).toString();
                    String kept = pattern.matcher(text).replaceAll("");
                    return kept.equals(text) ? null : kept;
                }
            };
        }
        super.setFilters(all);
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && (codePoint < 0x20000 || codePoint >= 0x40000))
                || codePoint == 0x200D || codePoint == 0xFE0F
                || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}
