/*
 * One list row: the content view sits in a FrameLayout above a right-side and a left-side menu,
 * and slides sideways by offset to uncover one of them. SwipeMenuListView creates the row,
 * rebuilds its items through setMenu on each bind, and drives setOffset while dragging and settle
 * on release. offset is the only moving state, and isOpen, close and click handling all go through
 * it.
 */
package com.zenvator.widget.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.ui.tab.SwipeMenuItem;

/**
 * 列表的一行：行内容盖在侧滑菜单之上，内容横向移动时露出右侧（或左侧）菜单。
 */
public class SwipeMenuLayout extends FrameLayout {

    private final View contentView;
    private final LinearLayout rightMenu;
    private final LinearLayout leftMenu;
    private int offset;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        rightMenu = new LinearLayout(context);
        leftMenu = new LinearLayout(context);
        addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        // Added last so it draws above both menus and covers them at offset 0.
        addView(contentView);
    }

    View getContentView() {
        return contentView;
    }

    /**
     * 换上本行的菜单项并收起菜单
     */
    void setMenu(final int position, List<SwipeMenuItem> items, final OnMenuItemClickListener listener) {
        rightMenu.removeAllViews();
        leftMenu.removeAllViews();
        for (final SwipeMenuItem item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            itemView.setTextColor(item.getTextColor());
            if (item.getTextSize() > 0) {
                itemView.setTextSize(item.getTitleSizeUnit(), item.getTextSize());
            }
            itemView.setBackground(item.getBackground());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row closes before the listener runs, so the callback sees it already
                    // closed.
                    close();
                    if (listener != null) {
                        listener.onMenuItemClick(position, item);
                    }
                }
            });
            // A negative direction places the item in the left menu; zero or a positive value
            // places it in the right one.
            LinearLayout menu = item.getDirection() < 0 ? leftMenu : rightMenu;
            menu.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        // Closing resets a recycled row that was left open for an earlier position.
        close();
    }

    boolean hasMenu() {
        return rightMenu.getChildCount() > 0 || leftMenu.getChildCount() > 0;
    }

    int getOffset() {
        return offset;
    }

    /**
     * 内容左移为负（露出右侧菜单），右移为正（露出左侧菜单），不超过菜单宽度
     */
    void setOffset(int value) {
        // The offset is clamped to the menu widths. With a 180px right menu and no left menu, -250
        // becomes -180 and +30 becomes 0.
        offset = Math.max(-menuWidth(rightMenu), Math.min(menuWidth(leftMenu), value));
        contentView.setTranslationX(offset);
        // Only the menu being uncovered is visible; the other is hidden but keeps its layout
        // space.
        rightMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        leftMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * 松手时移过一半菜单宽度则展开，否则收起
     */
    void settle() {
        if (offset < 0) {
            int width = menuWidth(rightMenu);
            // Moving past half the width snaps the row open. With a 180px menu, -100 opens to
            // -180, while -80 closes to 0.
            setOffset(-offset > width / 2 ? -width : 0);
        } else if (offset > 0) {
            int width = menuWidth(leftMenu);
            setOffset(offset > width / 2 ? width : 0);
        }
    }

    boolean isOpen() {
        return offset != 0;
    }

    void close() {
        setOffset(0);
    }

    private static int menuWidth(LinearLayout menu) {
        int width = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Sums the declared layout widths, not measured ones, so items need explicit positive
            // pixel widths for the clamp and snap math above to hold.
            width += menu.getChildAt(i).getLayoutParams().width;
        }
        return width;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenuItem item);
    }
}
