/*
 * Lists rooms with a checkable title and a check icon, marking the row that matches the room last
 * passed to setSelectedRoom. Each getView derives a display name, plus an id for both the row and
 * the selected room, preferring the org-level value whenever it is not empty, and compares the
 * ids. With no selected room the icon is hidden and no title is checked.
 */
package ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import app.model2.RoomItem;

import com.zenvator.patient.gyt.R;
import com.zenvator.widget.CheckedImageView;
import screenscale.ScreenScaleUtils;

/**
 * 房间列表适配器
 */
public class RoomListAdapter extends ArrayAdapter<RoomItem> {

    private LayoutInflater inflater;
    /**
     * Read by every getView call; null means nothing is selected.
     */
    private RoomItem selectedRoom;

    public RoomListAdapter(Context context) {
        super(context, R.layout.item_room_list);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the room; rows show the new selection when next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedRoom(RoomItem selectedRoom) {
        this.selectedRoom = selectedRoom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_room_list, parent, false);
            holder = new RoomViewHolder();
            holder.title = (CheckedTextView) convertView.findViewById(R.id.tv_title);
            holder.select = (CheckedImageView) convertView.findViewById(R.id.iv_select);
            ScreenScaleUtils.scaleView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }

        RoomItem item = getItem(position);
        String roomName = TextUtils.isEmpty(item.getRoomOrgName()) ? item.getRoomName() : item.getRoomOrgName();
        holder.title.setText(roomName);
        if (selectedRoom != null) {
            // Both sides use the same fallback, so a row with an empty org id and room id 7
            // matches a selected room with an empty org id and room id 7.
            String selectRoomId = TextUtils.isEmpty(item.getRoomOrgId()) ? item.getRoomId() : item.getRoomOrgId();
            String roomId = TextUtils.isEmpty(selectedRoom.getRoomOrgId()) ? selectedRoom.getRoomId() : selectedRoom.getRoomOrgId();

            holder.title.setChecked(roomId.equals(selectRoomId));
            holder.select.setChecked(roomId.equals(selectRoomId));
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.title.setChecked(false);
            holder.select.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class RoomViewHolder {
        CheckedTextView title;
        CheckedImageView select;
    }


}
