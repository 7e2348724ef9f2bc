/*
 * Backs one grid of article columns in ArticleColumnActivity. It owns the item list, binds each
 * title with a text size chosen by its length, and reports taps through the click listener using
 * the current layout position. It is also the drag target of SimpleItemTouchHelperCallback and
 * reorders its list as items move. Its editable flag enables or disables every bound item view.
 */
package com.zenvator.ui.article;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.ArticleColumn;

import com.zenvator.library.R;
import com.zenvator.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import screenscale.ScreenScaleUtils;

/**
 * 资讯频道
 */
public class ArticleColumnAdapter extends RecyclerView.Adapter<ArticleColumnAdapter.ArticleViewHolder> implements SimpleItemTouchHelperCallback.ItemTouchAdapter {
    private ItemClickListener itemClickListener;
    private Context context;
    private ArrayList<ArticleColumn> items = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean editable;

    public ArticleColumnAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onItemDismiss(int position) {
        removeItem(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes then reinserts, so the item shifts rather than swaps: moving [A, B, C] from 0 to
        // 2 gives [B, C], then [B, C, A]. Returning true accepts each step of a drag.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(ArticleColumn item) {
        if (item == null) return;
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Appends to the existing items; callers clear first when they want to replace them.
     */
    public void addItems(List<ArticleColumn> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public ArrayList<ArticleColumn> getItems() {
        // Returns the live list rather than a copy, so callers see later moves and removals, and
        // the activity compares and sends exactly this order.
        return items;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        ArticleColumn item = items.get(position);
        CharSequence title = item.getColumnName();
        // Longer titles get smaller text: exactly 12 characters use 26, exactly 10 use 30, and any
        // other length uses 34, each scaled to screen pixels.
        if (title.length() == 12) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaleUtils.scaleFloat(context, 26));
        } else if (title.length() == 10){
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaleUtils.scaleFloat(context, 30));
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaleUtils.scaleFloat(context, 34));
        }
        holder.titleView.setText(title);
        // A disabled item view does not perform clicks, so taps do nothing until setEditable(true)
        // is called.
        holder.itemView.setEnabled(editable);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_article_column, parent, false);
        final ArticleViewHolder holder = new ArticleViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, so it stays correct after earlier items
                    // have been moved or removed.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private ArticleViewHolder(View itemView) {
            super(itemView);
            ScreenScaleUtils.scaleView(itemView);
            titleView = itemView.findViewById(R.id.tv_single);
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public ArticleColumn removeItem(int position) {
        // An out-of-range position returns null and leaves the list unchanged.
        if (position < 0 || position >= items.size()) return null;
        ArticleColumn articleColumn = items.remove(position);
        notifyItemRemoved(position);
        return articleColumn;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Rebinds every item so the enabled state set in onBindViewHolder reaches views already on
        // screen.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
