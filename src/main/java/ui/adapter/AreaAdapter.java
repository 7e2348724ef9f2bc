/*
 * Shows a list of AreaItem entries as single checkable text rows, where only the row whose
 * position equals the stored selection is drawn checked. Callers set the selection by position and
 * the adapter redraws. Each row view is inflated and scaled once, then reused for later positions.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import bean.AreaItem;

import com.zenvator.library.R;

import screenscale.ScreenScaleUtils;

/**
 * 地区选择Adapter
 */

public class AreaAdapter extends ArrayAdapter<AreaItem> {
    private LayoutInflater inflater;
    /** 被选中项 */
    private int selectedPosition = -1;

    public AreaAdapter(Context context) {
        super(context, R.layout.item_single_text);

        inflater = LayoutInflater.from(context);
    }

    /**
     * @return 被选择的position
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选择项
     *
     * @param position 点击的item
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds the visible rows so the old row unchecks and the new one shows as checked.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_single_text, parent, false);
            ScreenScaleUtils.scaleView(convertView);
        }
        // The cast works only because the root of the row layout is itself a CheckedTextView.
        CheckedTextView radioTextView = (CheckedTextView) convertView;

        radioTextView.setChecked(selectedPosition == position);

        AreaItem item = getItem(position);
        radioTextView.setText(item.getAreaName());

        return convertView;
    }
}
