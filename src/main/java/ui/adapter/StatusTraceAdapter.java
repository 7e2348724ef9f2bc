/*
 * Draws an order's status history as a vertical timeline. Each row shows a status, a relative time
 * and an optional description. Which connector lines and highlight a row shows depends on its
 * position. The first row gets the lit point, no top gray line and black status text. The last row
 * drops its bottom line and divider. Holders are cached in view tags, so every visibility is reset
 * on each bind.
 */
package ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model2.OrderStatusItem;

import com.zenvator.library.R;
import com.zenvator.utils.DateUtils;

import screenscale.ScreenScaleUtils;

/**
 * 状态跟踪列表
 */

public class StatusTraceAdapter extends ArrayAdapter<OrderStatusItem> {
    /** 布局 */
    private LayoutInflater inflater;

    public StatusTraceAdapter(Context context) {
        super(context, R.layout.item_status_trace);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_status_trace, parent, false);
            holder = new StatusHolder();
            holder.pointLight = convertView.findViewById(R.id.v_point_light);
            holder.lineGray = convertView.findViewById(R.id.v_line_gray);
            holder.lineBottom = convertView.findViewById(R.id.v_line_bottom);
            holder.lineDivider = convertView.findViewById(R.id.v_line_divider);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (StatusHolder) convertView.getTag();
        }
        OrderStatusItem item = getItem(position);
        holder.statusText.setText(item.getStatus()); // 状态
        holder.timeText.setText(DateUtils.formatRelativeTimeString(item.getTime(), false)); // 时间
        String desc = item.getDesc();
        // Visibility is set in both branches because a recycled row keeps the state left by its
        // previous item.
        if (TextUtils.isEmpty(desc)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(desc); // 描述
        }

        // The first row alone hides the gray connector above it and shows the lit point; every
        // other row does the reverse.
        if (position == 0) {
            holder.lineGray.setVisibility(View.GONE); // 隐藏灰线
            holder.pointLight.setVisibility(View.VISIBLE); // 亮点
        } else {
            holder.lineGray.setVisibility(View.VISIBLE); // 显示灰线
            holder.pointLight.setVisibility(View.GONE); // 隐藏亮点
        }
        // 状态字体颜色
        int statusColor = getContext().getResources().getColor(position == 0 ? R.color.yb_black : R.color.yb_label);
        holder.statusText.setTextColor(statusColor);

        // The last row hides its bottom line and divider so the timeline ends there. With a single
        // item, row 0 is both first and last, so the gray line, the bottom line and the divider
        // are all hidden and only the lit point shows.
        if (position == getCount() - 1) {
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineDivider.setVisibility(View.GONE);
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches every view that getView changes, so findViewById runs only when a row is inflated.
     */
    private class StatusHolder {
        View pointLight;
        View lineGray;
        View lineBottom;
        View lineDivider;
        TextView statusText;
        TextView timeText;
        TextView descText;
    }

}
