/*
 * Shows department names in rows whose background drawable alternates every three items, so each
 * group of three shares one style. Each row is inflated and scaled once. A holder in the tag keeps
 * the name view for later binds.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model2.RoomItem;

import com.zenvator.library.R;

import screenscale.ScreenScaleUtils;

/**
 * 科室Adapter
 */

public class RoomAdapter extends ArrayAdapter<RoomItem> {
    /** 布局 */
    private LayoutInflater inflater;

    public RoomAdapter(Context context) {
        super(context, R.layout.item_room_gv);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomHolder holder;
        if (convertView == null) {
            holder = new RoomHolder();
            convertView = inflater.inflate(R.layout.item_room_gv, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_room_name);
            convertView.setTag(holder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (RoomHolder) convertView.getTag();
        }

        RoomItem item = getItem(position);
        holder.nameText.setText(item.getRoomName());
        // Integer division groups positions by three. Positions 0 to 2 give 0 (even, gray
        // selector), 3 to 5 give 1 (odd, the other selector), and 6 to 8 give 2 (even again). Both
        // branches set a background because a reused view keeps its old one.
        if (position / 3 % 2 == 0) {
            holder.nameText.setBackgroundResource(R.drawable.yb_corner_gray_selector);
        } else {
            holder.nameText.setBackgroundResource(R.drawable.yb_room_gv_selector);
        }
        return convertView;
    }

    private class RoomHolder {
        /** 名称 */
        TextView nameText;
    }
}
