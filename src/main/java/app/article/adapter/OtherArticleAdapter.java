/*
 * Binds Article items to rows of item_article_other. Each row shows the title, read count, author
 * name and avatar, title picture and a video marker, and read articles are drawn as checked. The
 * constructor calls reload, which replaces the read ids with the UserConfig singleton's history
 * ids. addReadId adds to them. Each change calls notifyDataSetChanged so the rows redraw.
 */
package app.article.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.library.R;
import com.zenvator.utils.BitmapUtils;

import java.util.ArrayList;

import app.model2.Article;
import screenscale.ScreenScaleUtils;
import app.userconfig.UserConfig;

public class OtherArticleAdapter extends ArrayAdapter<Article> {

    private ArrayList<String> readIds = new ArrayList<>();
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context passed in.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());
    private UserConfig store;


    public OtherArticleAdapter(Context context) {
        super(context, R.layout.item_article_other);
        store = UserConfig.getInstance();
        reload();
    }

    /**
     * A null or empty id is ignored. A duplicate id changes nothing and causes no redraw.
     */
    public void addReadId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!readIds.contains(id)) {
            readIds.add(id);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces rather than merges, so ids added through addReadId that the store lacks are
     * dropped.
     */
    public void reload() {
        readIds.clear();
        readIds.addAll(store.getHistoryIds());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Only a newly inflated row looks up its children and is scaled. A recycled row reuses its
        // ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article_other, parent, false);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.article_title);
            vh.readCount = (TextView) convertView.findViewById(R.id.article_read_count);
            vh.authorName = (TextView) convertView.findViewById(R.id.article_author_name);
            vh.avatar = (ImageView) convertView.findViewById(R.id.article_avatar);
            vh.video = (ImageView) convertView.findViewById(R.id.article_video);
            vh.picture = (ImageView) convertView.findViewById(R.id.article_picture);
            convertView.setTag(vh);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Article article = getItem(position);
        vh.title.setText(article.getTitle());
        vh.readCount.setText(String.valueOf(article.getReadCount()));
        vh.authorName.setText(article.getAuthorName());
        BitmapUtils.displayImage(vh.avatar, article.getAvatar(), R.drawable.yb_default_doctor);
        BitmapUtils.displayImage(vh.picture, article.getTitlePicture(), R.drawable.yb_article_default);

        // Only type 1 shows the video marker. The Checkable cast below needs the row's root view
        // to implement Checkable.
        vh.video.setVisibility(article.getType() == 1 ? View.VISIBLE : View.GONE);
        // already-read articles are shown in the checked state
        ((Checkable) convertView).setChecked(readIds.contains(article.getArticleId()));
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView readCount;
        TextView authorName;
        ImageView avatar;
        ImageView video;
        ImageView picture;
    }
}
