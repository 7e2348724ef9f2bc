/*
 * A LinearLayout, built on AutoLinearLayout, whose checked flag is pushed down to each Checkable
 * descendant and shown to drawables as state_checked. Its enabled flag is copied to every
 * descendant. On a change, setChecked updates the descendants first, then refreshes the drawable
 * state, then notifies the public listener and finally the package-private widget listener.
 * setEnabled reaches the descendants only when the stored flag changes.
 */
package com.zenvator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.zenvator.autolayout.widget.AutoLinearLayout;

/**
 * Checkable LinearLayout
 */
public class CheckedLinearLayout extends AutoLinearLayout implements Checkable {

    //checked state
    private boolean checked;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean enabled = true;

    public CheckedLinearLayout(Context context) {
        super(context);
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks the whole subtree depth-first, from the last child to the first, and gives each
     * Checkable descendant this layout's checked field. It reads the field, so the field must be
     * assigned before the walk runs.
     */
    private void setChildChecked(View view){
        if(view instanceof ViewGroup){
            ViewGroup vGp = (ViewGroup) view;
            for(int i=vGp.getChildCount()-1; i>=0; i--){
                View vChild = vGp.getChildAt(i);
                if(vChild instanceof Checkable){
                    ((Checkable) vChild).setChecked(checked);
                }
                setChildChecked(vChild);
            }
        }
    }

    /**
     * Uses the same depth-first walk as setChildChecked, but every descendant, Checkable or not,
     * receives the enabled field.
     */
    private void setChildEnabled(View view){
        if(view instanceof ViewGroup){
            ViewGroup vGp = (ViewGroup) view;
            for(int i=vGp.getChildCount()-1; i>=0; i--){
                View vChild = vGp.getChildAt(i);
                vChild.setEnabled(enabled);
                setChildEnabled(vChild);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            LinearLayout.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            setChildChecked(this);
            refreshDrawableState();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
            if (onCheckedChangeWidgetListener != null) {
                onCheckedChangeWidgetListener.onCheckedChanged(this, this.checked);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The view's own enabled state is always set. The stored field decides only whether
        // descendants are walked, and it starts as true, so an early setEnabled(true) leaves the
        // children as they are.
        super.setEnabled(enabled);
        if(this.enabled != enabled){
            this.enabled = enabled;
            setChildEnabled(this);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * A second listener slot, called after the public one. Setting either slot leaves the other
     * unchanged.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener onCheckedChangeWidgetListener) {
        this.onCheckedChangeWidgetListener = onCheckedChangeWidgetListener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckedChangeListener onCheckedChangeWidgetListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedLinearLayout view, boolean isChecked);
    }

}
