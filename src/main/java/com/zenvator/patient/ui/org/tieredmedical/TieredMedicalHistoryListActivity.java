/*
 * Shows a paged, pull-to-refresh list of past ReferralMessage items fetched by
 * TieredMedicalHistoryRequest. initViews must run before initData and initEvents, because both use
 * the list and refresh layout it looks up. loadPage either reloads from the start or appends the
 * next page, keyed by the last item's creation time, and its callback closes the matching refresh
 * or load-more state. Tapping an item opens TieredMedicalDetailActivity for a result, and an
 * updated item sent back replaces its old copy at the same position.
 */
package com.zenvator.patient.ui.org.tieredmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import referral.TieredMedicalHistoryRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.TieredMedicalAdapter;

import java.util.List;

import app.model.ReferralMessage;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TieredMedicalHistoryListActivity extends  BaseActivity {

    private TieredMedicalAdapter adapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    @Override
    protected void initViews() {
        showTitle(R.string.tiered_medical_history, true);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        listView = (ListView)findViewById(R.id.list);
        View emptyView = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyView);
        // A blank header that cannot be selected; ListView then wraps the adapter, so click
        // positions count this header and items are read through parent.getItemAtPosition rather
        // than the adapter directly.
        View headerView = new View(this);
        listView.addHeaderView(headerView, null, false);
    }

    @Override
    protected void initData() {
        adapter = new TieredMedicalAdapter(this);
        listView.setAdapter(adapter);
        // The first load replaces the list (refresh true) and passes true to execute; pull
        // gestures later pass false.
        loadPage(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(false, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), TieredMedicalDetailActivity.class);
                ReferralMessage tieredMedicalBean = (ReferralMessage) parent.getItemAtPosition(position);
                intent.putExtra("tieredMedicalBean", tieredMedicalBean);
                // Request code 0 is never checked in onActivityResult; any RESULT_OK return is
                // handled there.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void loadPage(final boolean refresh, boolean showLoading){
        // With an empty list there is no last item to take a creation time from, so load-more is
        // closed as failed without sending a request.
        if (!refresh && adapter.getCount() == 0) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        TieredMedicalHistoryRequest request = new TieredMedicalHistoryRequest(this);
        // A further page continues after the creation time of the last loaded item
        String lastTime = "";
        if (!refresh) {
            ReferralMessage tmb = adapter.getItem(adapter.getCount() - 1);
            lastTime = tmb.getCreateTime();
        }
        request.putParams(lastTime);
        request.setCallback(new ApiRequest.RequestCallback2<List<ReferralMessage>>() {
            @Override
            public void onFailure(String s, String s1, int i) {
                showToast(s1);
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String s, String s1, List<ReferralMessage> tieredMedicalBeans) {
                if (refresh) {
                    adapter.clear();
                }
                adapter.addAll(tieredMedicalBeans);
                // Load-more stays enabled only while the list holds at least 20 items; for
                // example, a refresh returning 15 disables it.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A page shorter than 20 marks the end: appending 12 items gives the
                    // no-more-data state, while a full 20 leaves load-more open.
                    if (tieredMedicalBeans.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.execute(showLoading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ReferralMessage tmb = (ReferralMessage) data.getSerializableExtra("tieredMedicalBean");
            if (tmb != null) {
                // Replace the returned item at its old position
                for (int i = 0; i < adapter.getCount(); i++) {
                    ReferralMessage item = adapter.getItem(i);
                    if (tmb.getRefId().equals(item.getRefId())) {
                        // Removing and then inserting at index i keeps the row order, and the
                        // break stops the scan after the first refId match.
                        adapter.remove(item);
                        adapter.insert(tmb, i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }
}
