/*
 * Lists doctors matching the "key" search term within the "orgId" organisation, loading twenty per
 * page and appending each page on load-more. initData also registers a broadcast receiver for the
 * VIP push action. When that broadcast arrives, the list is cleared and fetched again from page 1,
 * and onDestroy unregisters the receiver. Tapping a row sets the organisation id on the chosen
 * doctor and opens the doctor detail screen with that doctor and the organisation name.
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

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.model.DoctorInfo;

import search.DoctorSearchRequest;

/**
 * 搜索医生-医生列表
 */

public class SearchDoctorActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private DoctorAdapter doctorAdapter;

    private String keyword;
    private String orgId;
    /**
     * Only forwarded to the doctor detail screen; it plays no part in the search request.
     */
    private String orgName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only load-more is used; the refresh gesture is turned off.
        refreshLayout.setEnableRefresh(false);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(R.string.doctor_related_more, true);
        keyword = intent.getStringExtra("key");
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        doctorAdapter = new DoctorAdapter(this);
        // The adapter must be set before loadDoctors, which derives the page number from its
        // count.
        listView.setAdapter(doctorAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        // The receiver is a field initialised when the activity is constructed, so it already
        // exists here even though it is declared further down. It stays registered until
        // onDestroy.
        registerReceiver(refreshReceiver, filter);
        loadDoctors(true);
    }

    @Override
    protected void initEvents() {
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDoctors(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfo info = (DoctorInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
                // The organisation id is set on the doctor before it goes into the intent, so the
                // detail screen receives a doctor that carries the search's organisation.
                info.setOrgId(orgId);
                intent.putExtra("doctor_bean", info);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });
    }

    private void loadDoctors(final boolean bReplace) {
        DoctorSearchRequest request = new DoctorSearchRequest(this);
        // The next page is count / 20 + 1, so with 40 doctors loaded the request asks for page 3.
        request.searchDoctors(doctorAdapter.getCount() / 20 + 1, keyword, orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<DoctorInfo> infoList) {
                // Always appends; bReplace is only passed to execute.
                doctorAdapter.addAll(infoList);
                // Load-more is enabled only once 20 or more doctors are listed.
                refreshLayout.setEnableLoadMore(doctorAdapter.getCount() >= 20);
                // A reply of fewer than 20 closes the list with no more data. An empty reply after
                // a broadcast-triggered clear is one example.
                if (infoList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, int requestCode) {
                showLongToast(errorMsg);
                // On failure the list stays unchanged, so the next load-more requests the same
                // page.
                refreshLayout.finishLoadMore(false);
            }
        });
        request.execute(bReplace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData, so broadcasts stop reaching this activity once
        // it is destroyed.
        unregisterReceiver(refreshReceiver);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first resets the count to 0. loadDoctors then computes page 1, and the
            // reply rebuilds the list instead of being appended after the old rows.
            doctorAdapter.clear();
            loadDoctors(true);
        }
    };
}
