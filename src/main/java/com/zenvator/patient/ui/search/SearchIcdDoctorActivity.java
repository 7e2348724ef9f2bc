/*
 * Lists doctors for one condition name within an organisation. The name, organisation id and
 * organisation name arrive as "icdName", "orgId" and "orgName", as sent by SearchIcdActivity.
 * loadIcdDoctors serves three paths: the first load and the VIP push broadcast (page 1 with
 * loading shown), the refresh listener (page 1 without it) and load-more (the next page,
 * appended). A page-1 load replaces the list only when its reply succeeds, so a failed reload
 * leaves the old rows in place. The broadcast receiver is registered in initData and unregistered
 * in onDestroy.
 */
package com.zenvator.patient.ui.search;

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
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.DoctorAdapter;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.model.DoctorInfo;

import search.DoctorByIcdRequest;

/**
 * 搜索每个病症下面的医生列表
 */

public class SearchIcdDoctorActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private DoctorAdapter doctorAdapter;

    /**
     * Serves as both the search filter and the screen title.
     */
    private String icdName;
    private String orgId;
    private String orgName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // The pull gesture is off here. Page-1 reloads come from initData and the push broadcast.
        refreshLayout.setEnableRefresh(false);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        icdName = intent.getStringExtra("icdName");
        showTitle(icdName, true);
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        doctorAdapter = new DoctorAdapter(this);
        listView.setAdapter(doctorAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        registerReceiver(refreshReceiver, filter);
        // The first load asks for page 1 with loading shown.
        loadIcdDoctors(true, true);
    }

    @Override
    protected void initEvents() {
        // 刷新和加载监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadIcdDoctors(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, with showLoading false.
                loadIcdDoctors(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfo info = (DoctorInfo) parent.getItemAtPosition(position);
                // The organisation id is set on the doctor before it goes into the intent, so the
                // detail screen receives it with the doctor.
                info.setOrgId(orgId);
                Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", info);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });
    }

    /**
     * refresh selects page 1 and clears the adapter on success. showLoading is only handed to
     * execute.
     */
    private void loadIcdDoctors(final boolean refresh, boolean showLoading) {
        DoctorByIcdRequest request = new DoctorByIcdRequest(this);
        // For load-more, 60 doctors loaded gives 60 / 20 + 1 = page 4.
        request.searchByIcdName(refresh ? 1 : doctorAdapter.getCount() / 20 + 1, icdName, orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<DoctorInfo> infoList) {
                // Clearing happens in the callback rather than before the request, so the old rows
                // stay visible while loading and survive a failed reload.
                if (refresh) {
                    doctorAdapter.clear();
                }
                doctorAdapter.addAll(infoList);
                refreshLayout.setEnableLoadMore(doctorAdapter.getCount() >= 20);
                // A refresh ends without checking the page size. Only a load-more reply shorter
                // than 20, such as 5 doctors, marks no more data.
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else if (infoList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, int requestCode) {
                showLongToast(errorMsg);
                // Failure ends whichever gesture started the request, chosen by the same refresh
                // flag.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        request.execute(showLoading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads page 1 with loading shown. The adapter is cleared only if the reply
            // succeeds.
            loadIcdDoctors(true, true);
        }
    };
}
