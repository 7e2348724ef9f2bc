/*
 * Sets spacing around RecyclerView items by filling in item offsets, with a scheme chosen by
 * layout manager type. Grid and staggered-grid lists share one column-based calculation that
 * splits the horizontal gap across columns so every cell loses the same width. Linear lists get a
 * gap between neighbouring items along their orientation, and any other manager gets full spacing
 * on every side. includeEdge decides whether the outer border also gets spacing.
 */
package com.zenvator.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 处理RecyclerView 的分割线
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    /**
     * Uses one value for both directions, with no spacing on the outer edges.
     */
    public RecyclerItemDecoration(int space) {
        this(space, space, false);
    }

    public RecyclerItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view); // item position
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) parent.getLayoutManager());
            int spanCount = layoutManager.getSpanCount();
            // Deriving the column from the position matches the layout only when every item takes
            // a single span.
            int column = position % spanCount; // item column
            getGridItemOffsets(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Staggered items do not fill columns in order, so the column comes from the span
            // index; position still decides the first-row check.
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            getGridItemOffsets(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // The first item gets top spacing and every item gets bottom spacing, so both ends
                // and each gap get one spacing.
                if (includeEdge) {
                    if (position == 0) //第一个Item 加顶边距
                        outRect.top = verticalSpacing;
                    outRect.bottom = verticalSpacing;
                } else {
                    // Spacing goes above every item except the first, so the list has no outer
                    // spacing.
                    if (position > 0)
                        outRect.top = verticalSpacing;
                }
            } else {
                if (includeEdge) {
                    if (position == 0)
                        outRect.left = horizontalSpacing;
                    outRect.right = horizontalSpacing;
                } else {
                    if (position > 0)
                        outRect.left = horizontalSpacing;
                }
            }
        } else {
            // Any other layout manager gets full spacing on all four sides of each item.
            outRect.top = outRect.bottom = verticalSpacing;
            outRect.right = outRect.left = horizontalSpacing;
        }
    }

    // 计算单元格偏移
    private void getGridItemOffsets(Rect outRect, int position, int column, int spanCount) {
        // Each cell's left plus right equals horizontalSpacing plus horizontalSpacing / spanCount.
        // Example with spacing 30 and 3 columns: column 0 gets 30 and 10, column 1 gets 20 and 20,
        // column 2 gets 10 and 30. Neighbouring right and left add to 30, and integer division can
        // drop a pixel when the spacing doesn't divide evenly.
        if (includeEdge) {
            // 每行都有同样的间隔
            outRect.left = horizontalSpacing * (spanCount - column) / spanCount;
            outRect.right = horizontalSpacing * (column + 1) / spanCount;
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // Example with spacing 30 and 3 columns: column 0 gets 0 and 20, column 1 gets 10 and
            // 10, column 2 gets 20 and 0, so outer edges get nothing and every gap totals 30.
            outRect.left = horizontalSpacing * column / spanCount; // column * (horizontalSpacing/spanCount)
            outRect.right = horizontalSpacing * (spanCount - 1 - column) / spanCount; // horizontalSpacing - (column + 1) * (horizontalSpacing/spanCount)
            // 第一行不加顶边距
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
