/*
 * Lists an organisation's past appointments with pull-to-refresh and page-by-page load-more, each
 * row opening its detail screen. loadHistory serves both kinds of load: a refresh asks for the
 * first page and replaces the list, while a load-more sends the last row's create and face times
 * as a cursor and appends. Pages are treated as 20 rows, which decides whether load-more stays
 * enabled and when the footer reports no more data.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import api.ApiRequest;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.AppointmentAdapter;

import java.util.List;

import app.model.Appointment;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.appointment.OrgHistoryTask;

/**
 * 医疗机构挂号记录
 */
public class BookRegHistoryActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private AppointmentAdapter historyAdapter;
    private String orgId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");
        historyAdapter = new AppointmentAdapter(this);
        // Needs initViews to have run already, since listView is only looked up there.
        listView.setAdapter(historyAdapter);
        loadHistory(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadHistory(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadHistory(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Appointment model = (Appointment) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), BookRegDetailActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
    }

    /**
     * isRefresh decides whether the list is replaced and which finish method closes the header or
     * footer; isShow is only handed on to execute.
     */
    private void loadHistory(final boolean isRefresh, boolean isShow) {
        OrgHistoryTask task = new OrgHistoryTask(this);
        // With no rows there is no cursor to send, so even a load-more falls back to the
        // first-page query with blank times.
        if (isRefresh || historyAdapter.isEmpty()) {
            task.addParams(orgId, "", "");
        } else {
            Appointment model = historyAdapter.getLastItem();
            // The last row shown so far acts as the cursor for the next page.
            task.addParams(orgId, model.getCreateTime(), model.getFaceTime());
        }
        task.setCallback(new ApiRequest.RequestCallback2<List<Appointment>>() {
            @Override
            public void onFailure(String code, String msg, int method) {
                showLongToast(msg);
                // The callback captures isRefresh, so it closes the same header or footer that
                // started this request.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String code, String msg, List<Appointment> list) {
                if (isRefresh) {
                    historyAdapter.clear();
                }
                historyAdapter.addAll(list);
                // Load-more stays off until at least one full page of 20 has been loaded, e.g. a
                // first page of 12 rows leaves it disabled.
                refreshLayout.setEnableLoadMore(historyAdapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short page, e.g. 7 rows, means the server has nothing further, so the
                    // footer switches to its no-more-data state.
                    if (list.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        task.execute(isShow);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_book_history, true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_book_no_data);
        listView.setEmptyView(emptyLayout);
    }
}
