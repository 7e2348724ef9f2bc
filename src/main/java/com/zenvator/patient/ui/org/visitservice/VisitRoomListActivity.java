/*
 * Lists the rooms of an organization and returns the tapped room to the caller. orgId comes from
 * the launching intent and is sent through RoomListRequest. Any room chosen earlier, passed as
 * "selectedRoom", is handed to the adapter before the list loads. The empty layout offers a retry
 * that reruns the same load, and the tapped RoomItem is returned under "roomBean".
 */
package com.zenvator.patient.ui.org.visitservice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.consult.RoomListRequest;

import app.model2.RoomItem;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.RoomListAdapter;

import java.util.List;

public class VisitRoomListActivity extends BaseActivity {

    private ListView listView;
    private EmptyLayout emptyLayout;

    private String orgId;
    private RoomListAdapter adapter;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Without a title extra the default organization title is used; VisitAddDoctorActivity
        // passes its own title.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.org_item_jgzj);
        }
        showTitle(title, true);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_room);
        listView.setEmptyView(emptyLayout);
    }

    private void loadData() {
        RoomListRequest request = new RoomListRequest(this);
        request.putParams(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<RoomItem>>() {
            @Override
            public void onFailure(String s, String s1, int i) {
                showToast(s1);
            }

            @Override
            public void onSuccess(String s, String s1, List<RoomItem> roomItems) {
                // Each load replaces the list, so a retry does not duplicate rooms.
                adapter.clear();
                adapter.addAll(roomItems);
            }
        });
        // Redraws the empty layout once the request has finished.
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });

        request.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");

        adapter = new RoomListAdapter(this);
        // This is null when the caller has no room chosen yet; the adapter receives it as it is.
        RoomItem selectedRoom = (RoomItem)intent.getSerializableExtra("selectedRoom");
        adapter.setSelectedRoom(selectedRoom);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initEvents() {
        // A retry from the empty layout reruns the same request for the same orgId.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomItem bean = (RoomItem)parent.getItemAtPosition(position);
                Intent returnData = new Intent();
                // The key must match "roomBean", which VisitAddDoctorActivity reads for request
                // code 0.
                returnData.putExtra("roomBean", bean);
                setResult(RESULT_OK, returnData);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
}
