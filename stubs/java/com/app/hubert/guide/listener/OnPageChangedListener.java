/*
 * Stand-in for NewbieGuide's com.app.hubert.guide.listener.OnPageChangedListener (NewbieGuide is not
 * served here): told which page of a guide is now shown.
 */
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
