/*
 * Lets the user pick a hospital in the city given as the "city" extra, then one of its rooms. The
 * hospital list loads on start and reloads whenever the registered broadcast arrives. Tapping a
 * hospital either opens its organisation detail or fetches its rooms into the second list. Tapping
 * a room opens organisation detail or the room's doctor list. selectedHospitalOrgId links the two
 * handlers: it is set by the room fetch, so it names the hospital whose rooms are listed.
 */
package com.zenvator.patient.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.AreaItem;
import app.model2.Hospital;
import app.model2.RoomItem;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.org.OrgDetailActivity;

import api.ApiRequest;

import ui.adapter2.RoomListAdapter;

import java.util.List;

import app.api.HospitalListRequest;
import app.api.HospitalRoomListRequest;

import ui.adapter.HospitalAdapter;

/**
 * 医院和房间选择
 */
public class HosAndRoomSelectActivity extends BaseActivity {
    private ListView hospitalList, roomList;
    private HospitalAdapter hospitalAdapter;
    private RoomListAdapter roomAdapter;
    /**
     * Read by initData for the title and by loadHospitals for the city id, so the extra must be
     * present.
     */
    private AreaItem selectedCity;
    /**
     * Set when a hospital's rooms are requested; passed on when a room opens its doctor list.
     */
    private String selectedHospitalOrgId;

    /**
     * Any broadcast matching the filter built in initData reloads the hospital list.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadHospitals();
        }
    };

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_select;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        hospitalList = (ListView) findViewById(R.id.lv_hospital);
        hospitalList.setEmptyView(findViewById(R.id.tv_no_hospital));
        roomList = (ListView) findViewById(R.id.lv_room);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Hospital hospital = (Hospital) parent.getItemAtPosition(position);
                String hospitalOrgId = hospital.getHospitalOrgId();
                // Prefers the short name and falls back to the full organisation name when the
                // short name is empty.
                String hospitalOrgName = hospital.getShortName();
                if (TextUtils.isEmpty(hospitalOrgName)) {
                    hospitalOrgName = hospital.getHospitalOrgName();
                }
                // 状态为"1"时进入机构详情界面
                if ("1".equals(hospital.getStatus())) {
                    Intent intent = new Intent(view.getContext(), OrgDetailActivity.class);
                    intent.putExtra("orgId", hospitalOrgId);
                    intent.putExtra("name", hospitalOrgName);
                    startActivity(intent);
                    // Hidden because no rooms are fetched for a hospital opened as an
                    // organisation.
                    roomList.setVisibility(View.GONE);
                } else if (hospitalAdapter.getSelectedPosition() != position) {
                    // Old rooms are cleared before the request so they don't show under the new
                    // hospital while it loads.
                    roomAdapter.clear();
                    selectedHospitalOrgId = hospitalOrgId;
                    roomList.setVisibility(View.VISIBLE);
                    HospitalRoomListRequest request = new HospitalRoomListRequest(view.getContext());
                    request.putHospitalId(hospitalOrgId);
                    request.setCallback(new ApiRequest.RequestCallback2<List<RoomItem>>() {
                        @Override
                        public void onFailure(String errorCode, String msg, int operationId) {
                            showLongToast(msg);
                        }

                        @Override
                        public void onSuccess(String statusCode, String msg, List<RoomItem> data) {
                            // Clearing here as well keeps the list to this response's rooms only.
                            roomAdapter.clear();
                            roomAdapter.addAll(data);
                        }
                    });
                    request.execute(true);
                }
                // The selection moves even for status "1" hospitals. Example: pick A, tap status-1
                // B, then tap A again, and A's rooms are fetched anew.
                hospitalAdapter.setSelectedPosition(position);
            }
        });
        roomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomItem room = (RoomItem) parent.getItemAtPosition(position);
                // 状态为"1"时进入机构详情界面
                if ("1".equals(room.getStatus())) {
                    String roomOrgName = room.getShortName();
                    if (TextUtils.isEmpty(roomOrgName)) {
                        roomOrgName = room.getRoomOrgName();
                    }
                    Intent intent = new Intent(view.getContext(), OrgDetailActivity.class);
                    intent.putExtra("orgId", room.getRoomOrgId());
                    intent.putExtra("name", roomOrgName);
                    startActivity(intent);
                } else {
                    // roomName carries the room's full organisation name, not the short name used
                    // for detail.
                    Intent intent = new Intent(view.getContext(), RoomOrgDoctorActivity.class);
                    intent.putExtra("hospitalId", selectedHospitalOrgId);
                    intent.putExtra("roomName", room.getRoomOrgName());
                    intent.putExtra("roomId", room.getRoomOrgId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        selectedCity = (AreaItem) getIntent().getSerializableExtra("city");
        showTitle(selectedCity.getAreaName(), true);
        hospitalAdapter = new HospitalAdapter(this);
        hospitalList.setAdapter(hospitalAdapter);
        roomAdapter = new RoomListAdapter(this);
        roomList.setAdapter(roomAdapter);

        // Registered only after both adapters exist, so a broadcast always finds hospitalAdapter
        // ready for loadHospitals.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvator.patient.gyt.push.vip");

        registerReceiver(refreshReceiver, intentFilter);
        loadHospitals();
    }

    /**
     * Fetches hospitals for the selected city and replaces the adapter contents; on failure the
     * current list stays and the message is shown.
     */
    public void loadHospitals() {
        HospitalListRequest request = new HospitalListRequest(this);
        request.putCityId(selectedCity.getAreaId());
        request.setCallback(new ApiRequest.RequestCallback2<List<Hospital>>() {
            @Override
            public void onFailure(String errorCode, String msg, int operationId) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String statusCode, String msg, List<Hospital> data) {
                hospitalAdapter.clear();
                hospitalAdapter.addAll(data);
            }
        });
        request.execute(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData.
        unregisterReceiver(refreshReceiver);
    }
}
