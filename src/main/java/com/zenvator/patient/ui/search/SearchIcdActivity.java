/*
 * Shows conditions (Icd items) matching the "key" search term in the "orgId" organisation, twenty
 * per page, with load-more as the only gesture. Each load appends a page whose number comes from
 * the adapter's current count. Tapping a condition passes its name, together with orgId and
 * orgName, to SearchIcdDoctorActivity, which lists the doctors for that condition.
 */
package com.zenvator.patient.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.model2.Icd;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.IcdAdapter;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import search.IcdSearchRequest;

/**
 * 搜索病症列表
 */

public class SearchIcdActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private IcdAdapter icdAdapter;
    private String keyword;
    private String orgId;
    /**
     * Not used in the search; it is only passed on with a tapped condition.
     */
    private String orgName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // The refresh gesture is off; the list grows only through load-more.
        refreshLayout.setEnableRefresh(false);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.icd_related_no_data);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(R.string.icd_related_more, true);
        keyword = intent.getStringExtra("key");
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        icdAdapter = new IcdAdapter(this);
        // Must be set before loadIcds, which derives the page number from this adapter.
        listView.setAdapter(icdAdapter);

        loadIcds(true);
    }

    @Override
    protected void initEvents() {
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadIcds(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Icd icd = (Icd) parent.getItemAtPosition(position);
                // The extras use the keys "icdName", "orgId" and "orgName", which
                // SearchIcdDoctorActivity reads back in its initData. Renaming a key on one side
                // breaks the other.
                Intent intent = new Intent(view.getContext(), SearchIcdDoctorActivity.class);
                intent.putExtra("icdName", icd.getIcdName());
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });
    }

    private void loadIcds(final boolean bReplace) {
        IcdSearchRequest request = new IcdSearchRequest(this);
        // Page = count / 20 + 1. For example, 20 conditions loaded requests page 2, and 0 requests
        // page 1.
        request.searchIcds(icdAdapter.getCount() / 20 + 1, keyword, orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<Icd>>() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<Icd> icdList) {
                // Always appends; bReplace is only passed to execute.
                icdAdapter.addAll(icdList);
                // Load-more turns on only when at least 20 conditions are listed. A reply shorter
                // than 20, such as 8 items, ends paging with no more data.
                refreshLayout.setEnableLoadMore(icdAdapter.getCount() >= 20);
                if (icdList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, int requestCode) {
                showLongToast(errorMsg);
                // The list is untouched on failure, so retrying load-more asks for the same page.
                refreshLayout.finishLoadMore(false);
            }
        });
        request.execute(bReplace);
    }
}
