/*
 * Lists the doctors of one room in one hospital, taken from intent extras. The list is paged 20 at
 * a time with pull refresh and load-more. The title is the roomName extra. A vip push broadcast
 * reloads the first page until onDestroy unregisters the receiver. Tapping a row opens
 * DoctorInfoActivity with that DoctorInfo.
 */
package com.zenvator.patient.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.DoctorAdapter;

import java.util.List;

import app.model.DoctorInfo;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.api.RoomDoctorList;

public class RoomOrgDoctorActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private DoctorAdapter doctorAdapter;

    /**
     * These are set in initData before the first load and are sent with every page request.
     */
    private String hospitalId;
    private String roomId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        listView.setEmptyView(emptyLayout);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        hospitalId = intent.getStringExtra("hospitalId");
        roomId = intent.getStringExtra("roomId");
        String roomName = intent.getStringExtra("roomName");
        showTitle(roomName, true);

        doctorAdapter = new DoctorAdapter(this);
        listView.setAdapter(doctorAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        // The receiver is registered only for the vip action, and onDestroy unregisters it.
        registerReceiver(pushReceiver, filter);

        // The first load shows loading; pull refresh and load-more pass false instead.
        loadDoctors(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDoctors(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDoctors(false, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfo doctor = (DoctorInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", doctor);
                startActivity(intent);
            }
        });
    }

    /**
     * With reload true, page 1 is requested and the result replaces the list. Otherwise the page
     * is the loaded count divided by 20, plus 1; for example, with 20 doctors loaded, page 2 is
     * asked for. On failure, the refresh or load-more animation that matches the call is ended
     * with a failure flag.
     */
    public void loadDoctors(final boolean reload, boolean showLoading){
        RoomDoctorList api = new RoomDoctorList(this);
        // pages hold 20 doctors each
        api.findByRoom(reload ? 1 : doctorAdapter.getCount() / 20 + 1, hospitalId, roomId);
        api.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String resultCode, String errMsg, int off) {
                showLongToast(errMsg);
                if(reload){
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String resultCode, String resultMsg, List<DoctorInfo> data) {
                if(reload) {
                    doctorAdapter.clear();
                }
                // A null list adds nothing and skips the finish calls below.
                if(data != null){
                    doctorAdapter.addAll(data);
                    // Load-more stays enabled only once 20 or more doctors are listed, so a first
                    // page of fewer than 20 turns it off.
                    refreshLayout.setEnableLoadMore(doctorAdapter.getCount() >= 20);

                    if(reload) {
                        refreshLayout.finishRefresh();
                    } else if(data.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        api.execute(showLoading);
    }

    /**
     * Every broadcast that passes the filter, which is only the vip action, reloads page 1 with
     * loading shown.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDoctors(true, true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initData.
        unregisterReceiver(pushReceiver);
    }
}
