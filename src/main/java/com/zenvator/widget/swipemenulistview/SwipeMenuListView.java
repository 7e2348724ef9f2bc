/*
 * A ListView whose rows can slide sideways to show per-row menus. setAdapter wraps the caller's
 * adapter in MenuAdapter, which puts each row inside a SwipeMenuLayout and rebuilds its menu on
 * every bind. A gesture starts in dispatchTouchEvent, which records the down point and the touched
 * row. onInterceptTouchEvent or onTouchEvent then turns a mostly horizontal drag on a row with a
 * menu into offset changes, and release settles the row. openedLayout remembers the row left open
 * and is closed when a new gesture starts on another row.
 */
package com.zenvator.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.Collections;
import java.util.List;

import app.ui.tab.SwipeMenuCreator;
import app.ui.tab.SwipeMenuItem;

/**
 * 可横向滑出行菜单的列表：每行的菜单项由 SwipeMenuCreator 按（位置, 行类型）给出，
 * 点击菜单项回调（位置, 菜单项），位置为适配器中的位置。
 */
public class SwipeMenuListView extends ListView {

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuLayout.OnMenuItemClickListener menuItemClickListener;

    /**
     * Gesture state shared by the three touch methods; all of it is reset on each ACTION_DOWN.
     */
    private SwipeMenuLayout touchedLayout;
    private SwipeMenuLayout openedLayout;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(SwipeMenuLayout.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, so clearing the list does not create an
        // empty wrapper.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled here because dispatchTouchEvent sees every down before children or interception,
        // so the gesture state is set even when a row's content takes the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchedLayout = layoutAt((int) downX, (int) downY);
            // Starting from the row's current offset lets an open row be dragged from where it is:
            // a row open at -180 moves to -130 after a 50px move right.
            startOffset = touchedLayout == null ? 0 : touchedLayout.getOffset();
            if (openedLayout != null && openedLayout != touchedLayout) {
                openedLayout.close();
                openedLayout = null;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stealing the move makes the framework cancel the child that held the touch, such as
        // clickable row content, and route later events to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startsSwipe(ev)) {
                    swiping = true;
                    // 列表自身不再当作点击或纵向滚动处理
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset follows total finger travel since the down, not per-event deltas,
                    // and SwipeMenuLayout clamps it to the menu width.
                    touchedLayout.setOffset(startOffset + (int) (ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Settling on cancel as well leaves the row fully open or fully closed even
                    // when the system aborts the gesture.
                    touchedLayout.settle();
                    // Records which row is open, so the next down on another row can close it.
                    openedLayout = touchedLayout.isOpen() ? touchedLayout : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A swipe needs a row with a menu, and travel past the touch slop that is more horizontal
        // than vertical. With a slop of 24, dx 30 and dy 10 start a swipe, while dx 30 and dy 40
        // do not.
        return touchedLayout != null && touchedLayout.hasMenu() && dx > touchSlop && dx > dy;
    }

    private SwipeMenuLayout layoutAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) return null;
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index. Header or footer rows are not SwipeMenuLayout, so they give
        // null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * 把原适配器的每一行包进 SwipeMenuLayout
     */
    private class MenuAdapter implements WrapperListAdapter {

        /**
         * The caller's adapter; every list query except getView is forwarded to it unchanged.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Passes the content view from the recycled row to the wrapped adapter, so that
            // adapter can reuse it as its own convertView.
            View oldContent = convertView instanceof SwipeMenuLayout
                    ? ((SwipeMenuLayout) convertView).getContentView() : null;
            View content = adapter.getView(position, oldContent, parent);
            SwipeMenuLayout layout;
            if (content == oldContent) {
                layout = (SwipeMenuLayout) convertView;
            } else {
                // A new content view is first detached from any previous parent, because a view
                // can have only one parent and adding it again would throw.
                if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
                layout = new SwipeMenuLayout(getContext(), content);
            }
            // Menus are requested on every bind, keyed by position and view type. A missing
            // creator or a null result gives an empty menu, so that row cannot be swiped.
            List<SwipeMenuItem> items = menuCreator == null ? null
                    : menuCreator.create(position, adapter.getItemViewType(position));
            layout.setMenu(position, items == null ? Collections.<SwipeMenuItem>emptyList() : items,
                    menuItemClickListener);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter directly, so its notifyDataSetChanged
            // reaches the list without going through the wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Forwarding the view types keeps recycling per original type, so a recycled wrapper
            // holds content of the type that getView expects.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
