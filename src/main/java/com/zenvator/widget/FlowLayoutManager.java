/*
 * Lays out RecyclerView items left to right and wraps to a new row when the next item would exceed
 * the content width; the whole set scrolls vertically. onLayoutChildren measures every adapter
 * item, records its rectangle in itemRects and groups items into FlowLine rows. finishLine centres
 * each row's items vertically against the row height and appends the row to lines. layoutLines
 * then attaches every recorded view, shifted up by scrollOffset. scrollVerticallyBy clamps the
 * offset between 0 and totalHeight minus the visible height, then lays the views out again through
 * layoutLines.
 */
package com.zenvator.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:可实现标签层叠效果
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled from the top; subtracted from each stored bound when views are placed.
     */
    private int scrollOffset = 0;
    /**
     * Sum of row heights, raised to at least the visible height at the end of layout so the scroll
     * range is not negative.
     */
    private int totalHeight = 0;

    protected int layoutWidth;

    /**
     * Top of the first row; read at the start of each layout pass and assigned from the top
     * padding when no children are attached.
     */
    private int topCursor;

    private int leftPadding;
    private int rightPadding;
    private int contentWidth;

    private FlowLine currentLine = new FlowLine();
    private List<FlowLine> lines = new ArrayList<>();
    /**
     * Item bounds keyed by adapter position, in content coordinates before the scroll offset is
     * applied.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    /**
     * One placed item: its measured height, its view and its content-space bounds.
     */
    public class FlowItem {
        int height;
        View view;
        Rect bounds;

        FlowItem(int height, View view, Rect bounds) {
            this.height = height;
            this.view = view;
            this.bounds = bounds;
        }

        public void setBounds(Rect bounds) {
            this.bounds = bounds;
        }
    }

    /**
     * One row: its top, its height (the tallest item added so far) and its items in left-to-right
     * order.
     */
    public class FlowLine {
        float lineHeight;
        float top;

        List<FlowItem> items = new ArrayList<>();

        void addItem(FlowItem flowItem) {
            items.add(flowItem);
        }

        void setTop(float top) {
            this.top = top;
        }

        void setLineHeight(float lineHeight) {
            this.lineHeight = lineHeight;
        }
    }

    private void layoutLines(RecyclerView.State state) {
        // Pre-layout passes and empty adapters attach nothing.
        if (state.isPreLayout() || getItemCount() == 0) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            List<FlowItem> flowItems = lines.get(i).items;
            for (int j = 0; j < flowItems.size(); j++) {
                View child = flowItems.get(j).view;
                measureChildWithMargins(child, 0, 0);
                addView(child);
                Rect bound = flowItems.get(j).bounds;
                // Bounds are stored in content coordinates; subtracting scrollOffset turns them
                // into on-screen positions.
                layoutDecoratedWithMargins(child, bound.left, bound.top - scrollOffset, bound.right, bound.bottom - scrollOffset);
            }

        }
    }

    // Vertically centers the items of the current line, then starts a new line
    private void finishLine() {
        // The target top of each item is line.top + (lineHeight - itemHeight) / 2. For a row at
        // top 100 with height 60, an item 40 tall moves to top 110. Items already at or below
        // their target are left alone, so the tallest item keeps its top.
        List<FlowItem> flowItems = currentLine.items;
        for (int i = 0; i < flowItems.size(); i++) {
            FlowItem flowItem = flowItems.get(i);
            View child = flowItem.view;
            int index = getPosition(child);
            if (itemRects.get(index).top < currentLine.top + (currentLine.lineHeight - flowItems.get(i).height) / 2) {
                Rect bound = itemRects.get(index);
                if (bound == null) {
                    bound = new Rect();
                }
                bound.set(itemRects.get(index).left,
                        (int) (currentLine.top + (currentLine.lineHeight - flowItems.get(i).height) / 2),
                        itemRects.get(index).right,
                        (int) (currentLine.top + (currentLine.lineHeight - flowItems.get(i).height) / 2 + getDecoratedMeasuredHeight(child))
                );
                itemRects.put(index, bound);
                flowItem.setBounds(bound);
                flowItems.set(i, flowItem);
            }
        }
        currentLine.items = flowItems;
        lines.add(currentLine);
        currentLine = new FlowLine();
    }

    public FlowLayoutManager() {
        // Auto-measure lets the RecyclerView size itself with wrap_content by running this
        // manager's layout pass.
        setAutoMeasureEnabled(true);
    }

    private int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every pass rebuilds all rows from scratch: rows, bounds and attached views are cleared, then
     * every position is measured again.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        totalHeight = 0;
        int top = topCursor;
        int currentLineWidth = 0;
        int currentLineHeight = 0;
        currentLine = new FlowLine();
        lines.clear();
        itemRects.clear();
        removeAllViews();
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        // A pre-layout with nothing attached has nothing to animate, so it stops here.
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);

        // Width, padding and the top cursor are captured only when no children are attached, which
        // is the usual state after the scrap call above.
        if (getChildCount() == 0) {
            layoutWidth = getWidth();
            int layoutHeight = getHeight();
            leftPadding = getPaddingLeft();
            rightPadding = getPaddingRight();
            topCursor = getPaddingTop();
            contentWidth = layoutWidth - leftPadding - rightPadding;
        }
        top = topCursor;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            // GONE children are skipped and take no space in any row.
            if (View.GONE == child.getVisibility()) {
                if (i == getItemCount() - 1 && !currentLine.items.isEmpty()) {
                    finishLine();
                    totalHeight += currentLineHeight;
                }
                continue;
            }
            measureChildWithMargins(child, 0, 0);

            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // An item fits when the running width plus its own width is within contentWidth. With
            // contentWidth 300, a running width of 220 and an item 90 wide, the total is 310, so
            // the item wraps.
            if (currentLineWidth + width <= contentWidth) {
                int left = leftPadding + currentLineWidth;
                Rect bound = itemRects.get(i);
                if (bound == null) {
                    bound = new Rect();
                }
                bound.set(left, top, left + width, top + height);
                itemRects.put(i, bound);
                currentLineWidth += width;
                currentLineHeight = Math.max(currentLineHeight, height);
                currentLine.addItem(new FlowItem(height, child, bound));
                currentLine.setTop(top);
                currentLine.setLineHeight(currentLineHeight);
            } else {
                // The open row is closed before this item starts a new one; the new row's top is
                // the previous top plus the closed row's height.
                finishLine();
                //newLine
                top = top + currentLineHeight;
                totalHeight += currentLineHeight;
                currentLineWidth = width;
                currentLineHeight = height;
                int left = leftPadding;
                Rect bound = itemRects.get(i);
                if (bound == null) {
                    bound = new Rect();
                }
                bound.set(left, top, left + width, top + height);
                itemRects.put(i, bound);
                currentLine.addItem(new FlowItem(height, child, bound));
                currentLine.setTop(top);
                currentLine.setLineHeight(height);
            }
            // The last position closes the open row and adds that row's height to totalHeight.
            if (i == getItemCount() - 1) {
                finishLine();
                totalHeight += currentLineHeight;
            }
        }
        totalHeight = Math.max(totalHeight, getAvailableHeight());
        scrollOffset = Math.min(scrollOffset, totalHeight - getAvailableHeight());

        layoutLines(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Travel is clamped at both ends. With offset 50 and dy -80, travel is -50. With
        // totalHeight 1200, visible height 800, offset 350 and dy 100, travel is 50, so the offset
        // stops at 400.
        int travel = dy;
        //如果滑动到最顶部
        if (scrollOffset + dy < 0) {
            travel = -scrollOffset;
            //如果滑动到最底部
        } else if (scrollOffset + dy > totalHeight - getAvailableHeight()) {
            travel = totalHeight - getAvailableHeight() - scrollOffset;
        }
        scrollOffset += travel;
        // Attached children move by the opposite of travel; layoutLines then places views from
        // stored bounds using the new offset.
        offsetChildrenVertical(-travel);

        layoutLines(state);
        // Returning the clamped travel tells RecyclerView how much of the scroll was consumed,
        // which stops flings at the limits.
        return travel;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}
