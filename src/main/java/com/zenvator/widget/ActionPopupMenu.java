/*
 * Shows a list of text items in a popup window dropped below an anchor view, and passes the id of
 * a tapped item to a listener. Items are collected with addItem. show then builds a new window
 * around an inflated list, measures it and opens it under the anchor. While the popup is up, a
 * global layout listener on the anchor's view tree measures it again and moves it to follow the
 * anchor. Dismissal clears the window and removes that listener, so show can run again.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvator.library.R;

import java.util.ArrayList;

public class ActionPopupMenu {
    private final Context context;
    private final View anchor;
    private final ArrayList<PopupItem> items = new ArrayList<>();
    /**
     * Non-null only while the popup is up; show and both listeners check it.
     */
    private PopupWindow popupWindow;
    private View contentView;
    private View arrowView;
    private ListView listView;
    private int popupWidth;
    private int popupHeight;
    private int offsetX;
    private int offsetY;

    private OnPopupItemClickListener itemClickListener;

    public ActionPopupMenu(Context ctx, View anchorView) {
        context = ctx;
        anchor = anchorView;
    }

    /**
     * Builds a fresh window for each show and, as a side effect, fills contentView, arrowView and
     * listView, which measurePopup reads, so it must run first.
     */
    private PopupWindow createPopupWindow() {
        PopupWindow popup = new PopupWindow(context);
        popup.setOnDismissListener(dismissListener);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_popup_list, null);
        arrowView = contentView.findViewById(R.id.view_triangle);
        listView = (ListView) contentView.findViewById(R.id.popup_list);
        listView.setAdapter(new PopupItemAdapter());
        listView.setOnItemClickListener(itemClickHandler);

        popup.setContentView(contentView);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.YbAnimationPreview);
        // measurePopup reads this background's padding without a null check, so a background must
        // be set; a transparent color draws nothing.
        popup.setBackgroundDrawable(new ColorDrawable(0));

        return popup;
    }

    private void measurePopup() {
        View popup = listView;
        PopupWindow win = popupWindow;

        Rect rect = new Rect();
        Drawable background = win.getBackground();
        background.getPadding(rect);

        int width;
        int height;
        // Height the list may take: the space the window has around the anchor, less the
        // background padding.
        int maxHeight = win.getMaxAvailableHeight(anchor) - rect.top
                - rect.bottom;
        popup.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec
                        .makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

        width = popup.getMeasuredWidth();
        height = popup.getMeasuredHeight();

        popupWidth = width + rect.top + rect.bottom;
        // Capped at maxHeight. For example, with no padding, a 600 px list and a 20 px arrow give
        // 620, and any sum above maxHeight is cut to maxHeight.
        popupHeight = Math.min(maxHeight, height
                + arrowView.getMeasuredHeight() + rect.left + rect.right);
        offsetX = -rect.left;
        offsetY = -rect.top;
    }

    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (popupWindow == null) {
                return;
            }

            popupWindow = null;

            ViewTreeObserver vto = anchor.getViewTreeObserver();
            // A view tree observer that is no longer alive throws on calls, so removal is skipped
            // there.
            if (vto.isAlive()) {
                vto.removeGlobalOnLayoutListener(layoutListener);
            }
        }

    };

    private final AdapterView.OnItemClickListener itemClickHandler = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (popupWindow == null) {
                return;
            }

            // Dismisses before notifying. The id reported is the adapter's item id, which is the
            // PopupItem id rather than the row position; the int cast loses nothing because
            // getItemId widens an int.
            popupWindow.dismiss();

            if (itemClickListener != null) {
                itemClickListener.onItemClick((int) id);
            }
        }

    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (popupWindow == null) {
                return;
            }

            measurePopup();
            popupWindow.update(anchor, offsetX, offsetY, popupWidth,
                    popupHeight);
        }
    };

    public static class PopupItem {
        public final int id;
        public String text;

        public PopupItem(int id, String title) {
            this.id = id;
            this.text = title;
        }
    }

    /**
     * Rows appear in the order items are added; duplicate ids are kept and report the same id when
     * tapped.
     */
    public void addItem(int id, String title) {
        items.add(new PopupItem(id, title));
    }

    /**
     * 显示
     */
    public void show() {
        // Does nothing while a popup is already showing.
        if (popupWindow != null) {
            return;
        }

        // Order matters: createPopupWindow fills the views measurePopup needs, and the window must
        // exist before it can be measured and shown.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        popupWindow = createPopupWindow();
        measurePopup();
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnPopupItemClickListener {
        boolean onItemClick(int itemId);
    }

    private class PopupItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; each row layout must hold a TextView with the id
            // android.R.id.title.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_popup_list, parent, false);
            }
            TextView title = (TextView) convertView
                    .findViewById(android.R.id.title);
            title.setText(items.get(position).text);
            return convertView;
        }

    }
}
