/*
 * Stand-in for NewbieGuide's com.app.hubert.guide.core.Controller (NewbieGuide is not served here): a
 * guide shown as a full-window overlay added to the activity's decor view. show() counts the shows
 * per label in SharedPreferences "NewbieGuide" and skips a guide already shown showCounts times; it
 * shows page 0. A tap on the overlay moves to the next page, or removes the guide after the last.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout overlay;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.pages.isEmpty() || overlay != null) {
            return;
        }
        Activity activity = builder.activity;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (shown >= builder.showCounts) {
            return;
        }
        overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < builder.pages.size() - 1) {
                    showPage(current + 1);
                } else {
                    remove();
                }
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        prefs.edit().putInt(builder.label, shown + 1).apply();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        showPage(0);
    }

    /** Shows the page at this index in place of the current one. */
    public void showPage(int position) {
        if (position < 0 || position >= builder.pages.size()) {
            throw new IllegalArgumentException("no guide page " + position + " of " + builder.pages.size());
        }
        if (overlay == null) {
            return;
        }
        GuidePage page = builder.pages.get(position);
        overlay.removeAllViews();
        View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), overlay, false);
        overlay.addView(view);
        current = position;
        OnLayoutInflatedListener inflated = page.getOnLayoutInflatedListener();
        if (inflated != null) {
            inflated.onLayoutInflated(view, this);
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(position);
        }
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        current = -1;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
