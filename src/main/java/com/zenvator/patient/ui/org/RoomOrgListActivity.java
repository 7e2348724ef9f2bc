/*
 * Lists the rooms of one organisation and routes each to the right screen. loadData fetches the
 * rooms for orgId and replaces the list on success, and the empty view's retry reruns it. A room
 * with status "1" opens its organisation detail. Any other room opens the doctor list filtered to
 * that room, and the button opens DYActivity for the whole organisation.
 */
package com.zenvator.patient.ui.org;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.model2.RoomItem;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.RoomListAdapter;

import java.util.List;

import api.RoomOrgListRequest;

import api.ApiRequest;

public class RoomOrgListActivity extends BaseActivity {
    private ListView roomListView;
    private EmptyLayout emptyLayout;
    private Button doctorButton;

    private RoomListAdapter roomAdapter;

    private String orgId;
    private String orgName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_list;
    }

    @Override
    protected void initViews() {
        // Falls back to a default title when the intent has none.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.org_item_jgzj);
        }
        showTitle(title, true);
        roomListView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_room);
        roomListView.setEmptyView(emptyLayout);
        doctorButton = (Button) findViewById(R.id.btn_dyfz);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        roomAdapter = new RoomListAdapter(this);
        roomListView.setAdapter(roomAdapter);

        loadData();
    }

    /**
     * Each success replaces the list rather than appending, so a retry does not duplicate rooms.
     * On failure the old rows stay and a toast shows the server message.
     */
    private void loadData() {
        RoomOrgListRequest request = new RoomOrgListRequest(this);
        request.setOrgId(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<RoomItem>>() {
            @Override
            public void onFailure(String resultCode, String resultMessage, int errorCode) {
                showLongToast(resultMessage);
            }

            @Override
            public void onSuccess(String resultCode, String resultMessage, List<RoomItem> result) {
                roomAdapter.clear();
                roomAdapter.addAll(result);
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty view once the request is over.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }


    @Override
    protected void initEvents() {
        // Retry from the empty view's network-error state.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RoomItem roomItem = (RoomItem) adapterView.getItemAtPosition(i);
                if ("1".equals(roomItem.getStatus())) {
                    //详情
                    String roomOrgName = roomItem.getShortName();
                    if (TextUtils.isEmpty(roomOrgName)) {
                        roomOrgName = roomItem.getRoomOrgName();
                    }
                    Intent intent = new Intent(view.getContext(), OrgDetailActivity.class);
                    intent.putExtra("orgId", roomItem.getRoomOrgId());
                    intent.putExtra("name", roomOrgName);
                    startActivity(intent);
                } else {
                    //列表
                    Intent intent = new Intent(view.getContext(), OrgDoctorListActivity.class);
                    // The doctor list queries by roomOrgId but stamps tapped doctors with orgId,
                    // so both are passed. hasBookReg is not set, so the list reads it as false.
                    intent.putExtra("roomOrgId", roomItem.getRoomOrgId());
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("orgName", orgName);
                    intent.putExtra("title", roomItem.getRoomOrgName());
                    // Passes on the flag this screen itself received, false when absent.
                    intent.putExtra("hideDoctorPrice", getIntent().getBooleanExtra("hideDoctorPrice", false));
                    startActivity(intent);
                }
            }
        });
        doctorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DYActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });
    }
}
