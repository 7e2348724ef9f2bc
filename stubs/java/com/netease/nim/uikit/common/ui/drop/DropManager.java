/*
 * Stand-in for the NetEase NIM UIKit's com.netease.nim.uikit.common.ui.drop.DropManager (the UIKit is
 * not served here): the UIKit's drag-to-clear unread bubble. The stand-in has no bubble to drag, so
 * the list is always touchable and the drop listener is only kept.
 */
package com.netease.nim.uikit.common.ui.drop;

public final class DropManager {
    public interface IDropListener {
        void onDropBegin();

        void onDropEnd();
    }

    private static final DropManager instance = new DropManager();

    private IDropListener dropListener;

    private DropManager() {
    }

    public static DropManager getInstance() {
        return instance;
    }

    public void setDropListener(IDropListener listener) {
        this.dropListener = listener;
    }

    /** False only while a bubble is being dragged; never in the stand-in. */
    public boolean isTouchable() {
        return true;
    }
}
