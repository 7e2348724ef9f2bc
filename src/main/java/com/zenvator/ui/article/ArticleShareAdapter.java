/*
 * Feeds a RecyclerView of three fixed share targets; the first entry is the pride action, whose
 * checked state and count come from setPrideState. Binding fills the icon and title from the item
 * list. For position 0 only, it replaces the title with the count and checks the icon when the
 * flag is 1. Clicks go to the listener set by setOnItemClickListener, except a click on position 0
 * while the flag is 1, which only shows a toast.
 */
package com.zenvator.ui.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvator.library.R;
import com.zenvator.widget.CheckedImageView;
import com.zenvator.widget.ItemClickListener;

import java.util.ArrayList;

import screenscale.ScreenScaleUtils;

public class ArticleShareAdapter extends RecyclerView.Adapter<ArticleShareAdapter.ShareViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    private ArrayList<ShareItem> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * A prideFlag of 1 checks the first icon and blocks its click; a prideCount of 0 is shown as
     * an empty string rather than "0".
     */
    private int prideFlag;
    private int prideCount;

    public ArticleShareAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items.add(new ShareItem(R.drawable.yb_article_pride_circle_selector, context.getString(R.string.yb_pride)));
        items.add(new ShareItem(R.drawable.yb_article_wechat_moments_selector, context.getString(R.string.yb_wechat_moments)));
        items.add(new ShareItem(R.drawable.yb_article_wechat_friend_selector, context.getString(R.string.yb_wechat_friend)));
    }

    public ShareItem getItem(int position) {
        // Returns null for positions past the three items instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        ShareItem item = getItem(position);
        holder.icon.setImageResource(item.iconRes);
        holder.name.setText(item.title);
        if (position == 0) {
            holder.icon.setChecked(prideFlag == 1);
            // With prideCount 0 the format argument is empty; otherwise a count such as 12 becomes
            // "12".
            holder.name.setText(context.getString(R.string.yb_param_pride,
                    prideCount == 0 ? "" : String.valueOf(prideCount)));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_article_share, parent, false);
        final ShareViewHolder holder = new ShareViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time through getLayoutPosition, so this listener,
                // set once per holder, still reports the row's current place.
                if (holder.getLayoutPosition() == 0 && prideFlag == 1) {
                    Toast.makeText(context, R.string.yb_prided, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * Redraws every row, although only row 0 uses these values; call it after each change so the
     * check and count stay current.
     */
    public void setPrideState(int prideCount, int isPride) {
        prideFlag = isPride;
        this.prideCount = prideCount;
        notifyDataSetChanged();
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        private CheckedImageView icon;
        private TextView name;

        private ShareViewHolder(View v) {
            super(v);
            // Scaling runs once per holder, before the child views are looked up.
            ScreenScaleUtils.scaleView(v);
            this.icon = (CheckedImageView) v.findViewById(R.id.iv_icon);
            this.name = (TextView) v.findViewById(R.id.tv_name);
        }
    }

    static class ShareItem {
        private int iconRes;
        private String title;

        ShareItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
