/*
 * Drives drag and swipe on a RecyclerView by forwarding moves and dismissals to an
 * ItemTouchAdapter and telling ItemTouchViewHolder holders when a touch starts and ends. Grid
 * layouts drag in four directions with no swipe, while other layouts drag up and down and swipe
 * sideways. Long-press drag stays off until setDragEnabled(true), and a swiped item fades out as
 * it moves.
 */
package com.zenvator.ui.article;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter touchAdapter;
    /**
     * False by default, so long-press drag stays off until setDragEnabled(true) is called.
     */
    private boolean dragEnabled;

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }


    public SimpleItemTouchHelperCallback(ItemTouchAdapter adapter) {
        touchAdapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is reset because onChildDraw fades items during a swipe, and a recycled view would
        // otherwise keep the faded value.
        viewHolder.itemView.setAlpha(1f);

        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (com.zenvator.ui.article.SimpleItemTouchHelperCallback.ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Swipe flags are 0 for grids, so isItemViewSwipeEnabled returning true has no effect
        // there.
        if (lm instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items only trade places with items of the same view type; returning false leaves both
        // where they are.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The adapter's return value is ignored; true tells ItemTouchHelper the move happened.
        touchAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe is reported here; the end goes through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade the item out as it is swiped away
            float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The adapter gets the item's current adapter position and is responsible for removing it.
        touchAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    public interface ItemTouchAdapter {

        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);
    }

    public interface ItemTouchViewHolder {

        void onItemSelected();

        void onItemClear();
    }
}
