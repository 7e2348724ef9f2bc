/*
 * Binds article comments to rows of item_article_comment. Each row shows the avatar, user name,
 * content, a relative time, and a pride count with its icon. The adapter never fills prideIds
 * itself; callers get the list through getPrideIds and change it directly. A tap on a row's pride
 * area goes to the ItemClickListener with the row position, but only for comments not yet in
 * prideIds.
 */
package app.article.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.model2.Article;
import screenscale.ScreenScaleUtils;

public class ArticleCommentAdapter extends ArrayAdapter<Article.ArticleComment> {

    private LayoutInflater inflater;
    private ItemClickListener clickListener;
    /**
     * Comment ids drawn in the selected state. Changes made through getPrideIds show only after
     * notifyDataSetChanged.
     */
    private List<String> prideIds = new ArrayList<>();

    public ArticleCommentAdapter(Context context, ItemClickListener listener) {
        super(context, R.layout.item_article_comment);
        inflater = LayoutInflater.from(context);
        this.clickListener = listener;
    }

    /**
     * Returns null when empty, otherwise the comment at count minus one.
     */
    public Article.ArticleComment getLastItem() {
        return isEmpty() ? null : getItem(getCount() - 1);
    }

    /**
     * Returns the list itself rather than a copy, so callers edit the state that getView reads.
     */
    public List<String> getPrideIds() {
        return prideIds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_article_comment, parent, false);
            vh.avatar = (ImageView) convertView.findViewById(R.id.iv_comment);
            vh.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            vh.prideLayout = convertView.findViewById(R.id.ll_pride);
            vh.prideIcon = (ImageView) convertView.findViewById(R.id.iv_pride);
            vh.prideCount = (TextView) convertView.findViewById(R.id.tv_pride_count);
            vh.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            vh.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            convertView.setTag(vh);
            ScreenScaleUtils.scaleView(convertView);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Article.ArticleComment item = getItem(position);
        BitmapUtils.displayImage(vh.avatar, item.getAvatar(), R.drawable.yb_default_doctor);
        vh.name.setText(item.getUserName());
        // Captured at bind time, so the click listener sees the state as the row was drawn. After
        // adding an id, the caller must refresh the list, or the row still accepts taps.
        final boolean pride = prideIds.contains(item.getCommentId());
        vh.prideIcon.setImageResource(pride ? R.drawable.yb_article_pride_selected : R.drawable.yb_article_pride_normal);
        // A new listener is set on every bind because a recycled view shows a different position
        // and pride state each time.
        vh.prideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // a comment can only be praised once
                if (clickListener != null && !pride) {
                    clickListener.onItemClick(view, position);
                }
            }
        });
        vh.prideCount.setText(String.valueOf(item.getPrideCount()));
        // Selected comments get a blue count and others grey, matching the icon chosen above.
        vh.prideCount.setTextColor(Color.parseColor(pride ? "#0792ba" : "#aaaaaa"));
        vh.content.setText(item.getContent());
        // Prefers the comment time and falls back to the create time, formatted as a relative time
        // string.
        if (!TextUtils.isEmpty(item.getCommentTime())) {
            vh.time.setText(DateUtils.formatRelativeTimeString(item.getCommentTime(), false));
        } else if (!TextUtils.isEmpty(item.getCreateTime())) {
            vh.time.setText(DateUtils.formatRelativeTimeString(item.getCreateTime(), false));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView name;
        View prideLayout;
        ImageView prideIcon;
        TextView prideCount;
        TextView content;
        TextView time;
    }
}
