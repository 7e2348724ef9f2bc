/*
 * Shows the stored search history for one search type, followed by a trailing "clear history" row.
 * Every change goes to the UserConfig store first; then the adapter's list is reloaded, trimmed or
 * emptied to match. Two view types keep history rows and the clear row from being recycled into
 * each other.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.SearchHistoryItem;

import app.userconfig.UserConfig;

import com.zenvator.library.R;

import screenscale.ScreenScaleUtils;

/**
 * 搜索历史
 */

public class SearchHistoryAdapter extends ArrayAdapter<SearchHistoryItem> {
    /** 搜索类型 */
    private int type;
    /** 布局 */
    private LayoutInflater inflater;

    private UserConfig dataStore;

    public SearchHistoryAdapter(Context context, int type) {
        super(context, R.layout.item_search_history);
        inflater = LayoutInflater.from(context);

        this.type = type;
        dataStore = UserConfig.getInstance();
        addAll(dataStore.getSearchHistory(type));
    }

    public void addSearchKey(String key) {
        dataStore.addSearchHistory(type, key);

        clear();
        // Reloads from the store instead of inserting locally, so the list matches the stored
        // content and order after the add.
        addAll(dataStore.getSearchHistory(type));
    }

    public void clearSearchHistory() {
        dataStore.clearSearchHistory(type);

        // With the list empty, getCount returns 0, so the clear row disappears as well.
        clear();
    }

    @Override
    public int getCount() {
        int count = 0;
        int superCount = super.getCount();
        if (superCount > 0) {
            // For example, three history entries give a count of 4, and index 3 is the clear row.
            // With no entries the count stays 0.
            count = superCount + 1; // 添加“清空历史”item
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1; this depends on getCount counting the extra row.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        HistoryHolder holder;
        if (convertView == null) {
            // The layout depends on the view type. Because getViewTypeCount returns 2, a recycled
            // view only arrives for a row of the same type.
            convertView = inflater.inflate(type == 0 ? R.layout.item_search_history : R.layout.item_search_history_clear, parent, false);
            holder = new HistoryHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        // The clear row's position equals the size of the real list, so no item is behind it and
        // it is not bound here.
        if (type == 0) {
            final SearchHistoryItem item = getItem(position);
            holder.nameText.setText(item.getSearchKey());
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outer field is named explicitly because the local type variable shadows
                    // it. The key is removed from the store first, then from the adapter, which
                    // redraws the list.
                    dataStore.removeSearchHistory(SearchHistoryAdapter.this.type, item.getSearchKey());
                    remove(item);
                }
            });
        }
        return convertView;
    }

    private class HistoryHolder {
        TextView nameText;
        ImageView deleteIcon;
    }
}
