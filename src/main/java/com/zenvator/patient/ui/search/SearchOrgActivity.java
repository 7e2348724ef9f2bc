/*
 * Shows organisations matching the "key" search term, twenty per page. loadOrgs fetches page 1 on
 * the initial load and the next page on load-more. A successful refresh clears the adapter before
 * adding the reply, and load-more appends. Tapping an organisation opens its detail screen with
 * its id, short name and logo.
 */
package com.zenvator.patient.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.org.OrgDetailActivity;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.OrgAdapter;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.model.Institution;

import search.OrganizationSearchRequest;

/**
 * 搜索机构-机构列表
 */

public class SearchOrgActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private OrgAdapter orgAdapter;

    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        // Looked up inside refreshLayout rather than the whole window, so the list and the empty
        // layout must be its descendants in the layout file.
        listView = refreshLayout.findViewById(R.id.list);
        EmptyLayout emptyLayout = refreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.org_related_no_data);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(R.string.org_related_more, true);
        keyword = intent.getStringExtra("key");
        orgAdapter = new OrgAdapter(this);
        listView.setAdapter(orgAdapter);

        // refresh is true, so page 1 is requested and the list is replaced.
        loadOrgs(true);
    }

    @Override
    protected void initEvents() {
        // 加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrgs(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Institution org = (Institution) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), OrgDetailActivity.class);
                // The detail screen receives the extras "orgId", "name" and "logo".
                intent.putExtra("orgId", org.getId());
                intent.putExtra("name", org.getShortName());
                intent.putExtra("logo", org.getOrgLogo());
                startActivity(intent);
            }
        });
    }

    private void loadOrgs(final boolean refresh) {
        OrganizationSearchRequest request = new OrganizationSearchRequest(this);
        int page = 1;
        // Page 1 for a refresh or an empty list; otherwise 1 + count / 20. For example, 20
        // organisations gives page 2 and 45 gives page 3.
        if (!refresh && !orgAdapter.isEmpty()) {
            page = 1 + orgAdapter.getCount() / 20;
        }
        request.searchOrganizations(page, keyword);
        request.setCallback(new ApiRequest.RequestCallback2<List<Institution>>() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, List<Institution> orgList) {
                // Clearing only after success keeps the previous list if a refresh fails.
                if (refresh) {
                    orgAdapter.clear();
                }
                orgAdapter.addAll(orgList);
                // Load-more is available only when at least 20 organisations are listed.
                refreshLayout.setEnableLoadMore(orgAdapter.getCount() >= 20);
                // A reply under 20 ends with no more data. This applies to refreshes as well as
                // load-more.
                if (orgList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, int requestCode) {
                showLongToast(errorMsg);
                // The list stays unchanged, so the next load-more retries the same page.
                refreshLayout.finishLoadMore(false);
            }
        });
        // The refresh flag is also handed to execute.
        request.execute(refresh);
    }
}
