/*
 * A row made of a title, a content text and a trailing icon, inflated from a layout and filled
 * from the XML attributes title, content_text and content_hint. The icon shows only while the view
 * is enabled; this is set once after inflation and again on every setEnabled. The setters pass
 * text or string resource ids to the inner TextViews.
 */
package com.zenvator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.library.R;

/**
 * 共用简易行项目
 */
public class SimpleItemView extends AutoLinearLayout {

    private TextView titleView; // 左侧标题
    private TextView contentView; // 内容
    private ImageView rightIconView; // 末端图标

    /**
     * The attributes are read into locals and the TypedArray is recycled before the layout is
     * inflated and the text is set.
     */
    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemView);
        String title = typedArray.getString(R.styleable.SimpleItemView_title);
        String content = typedArray.getString(R.styleable.SimpleItemView_content_text);
        String hint = typedArray.getString(R.styleable.SimpleItemView_content_hint);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_simple_item, this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        rightIconView = findViewById(R.id.right_icon);

        titleView.setText(title);
        contentView.setText(content);
        contentView.setHint(hint);
        // Icon visibility is synced here because the inner views exist only after inflation.
        rightIconView.setVisibility(isEnabled()?VISIBLE:GONE);
    }

    public String getContentText() {
        // Returns the shown text, an empty string when nothing is set, never the hint.
        return contentView.getText().toString();
    }

    public void setContentHint(CharSequence text) {
        contentView.setHint(text);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Runs after super, so the icon follows the enabled state just stored.
        rightIconView.setVisibility(enabled?VISIBLE:GONE);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setContentHint(@StringRes int id) {
        contentView.setHint(id);
    }

    public void setContentText(@StringRes int id) {
        contentView.setText(id);
    }

    public void setTitle(@StringRes int id) {
        titleView.setText(id);
    }
}
