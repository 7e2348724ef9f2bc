/*
 * A bottom sheet of five text rows from string resources, built entirely in the constructor.
 * Tapping a row closes the sheet, then forwards the tap to the listener set through
 * setOnItemClickListener, if there is one. The cancel text only closes the sheet.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvator.library.R;

/**
 * 文章更多操作弹框：微信好友、朋友圈、收藏、打赏、复制链接
 */
public class ShareDialog extends Dialog {
    private final ArrayAdapter<String> adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public ShareDialog(Context context) {
        super(context, R.style.YbDialogStyle);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the screen along its bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The order of the adds fixes the positions that listeners receive: 0 friend, 1 moments, 2
        // collect, 3 reward, 4 copy link.
        adapter = new ArrayAdapter<>(context, R.layout.item_single_text, R.id.text);
        adapter.add(context.getString(R.string.yb_wechat_friend));
        adapter.add(context.getString(R.string.yb_wechat_moments));
        adapter.add(context.getString(R.string.article_share_collect));
        adapter.add(context.getString(R.string.yb_reward));
        adapter.add(context.getString(R.string.article_share_copy_link));
        ListView listView = findViewById(R.id.lv_share);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is closed before the listener runs.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 收藏项随收藏状态显示“收藏”或“取消收藏”
     */
    public void setCollected(boolean collected) {
        // Position 2 is the collect row. Removing it and inserting the new text at 2 keeps that
        // index, so listeners still see 2 for it.
        String title = adapter.getItem(2);
        adapter.remove(title);
        adapter.insert(getContext().getString(collected ? R.string.article_share_collect_cancel
                : R.string.article_share_collect), 2);
    }
}
