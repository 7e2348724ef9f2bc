/*
 * Fetches department items with RoomRequest once, in initEvents, and shows them in a GridView
 * through RoomAdapter. A failure only shows a toast with the server message, and there is no
 * retry. Taps on grid cells go to the listener the host passed in, which is applied in initData.
 */
package com.zenvator.patient.ui.consult;

import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.model2.RoomItem;

import api.ApiRequest;

import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;

import java.util.List;

import app.api.RoomRequest;

import ui.adapter.RoomAdapter;

public class AddDoctorRoomFragment extends BaseFragment {
    private GridView gridView;
    private RoomAdapter roomAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_doctor_room;
    }

    @Override
    protected void initViews() {
        gridView = (GridView) findView(R.id.gv_room);
    }

    /**
     * Stored until initData puts it on the grid; a listener set after that does not reach the
     * GridView.
     */
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void initEvents() {
        roomAdapter = new RoomAdapter(getContext());
        gridView.setAdapter(roomAdapter);

        ApiRequest<List<RoomItem>> request = new RoomRequest(getContext());
        request.setCallback(new ApiRequest.RequestCallback2<List<RoomItem>>() {
            @Override
            public void onFailure(String tag, String msg, int retCode) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String tag, String msg, List<RoomItem> list) {
                // Replacing rather than appending keeps the grid equal to the latest response.
                roomAdapter.clear();
                roomAdapter.addAll(list);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        gridView.setOnItemClickListener(itemClickListener);
    }
}
