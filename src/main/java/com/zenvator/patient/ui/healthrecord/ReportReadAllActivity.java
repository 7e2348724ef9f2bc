/*
 * Lists examination reports with pull-to-refresh and paged load-more. loadReports either starts
 * from the beginning with an empty op time or continues from the op time of the last loaded
 * report, which acts as a paging cursor. Tapping a report opens it read-only in
 * HealthRecordDetailActivity, and a RESULT_OK from there reloads the first page.
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import app.health.task.ReportInterAllListTask;
import app.model.ExamReport;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;

import ui.adapter2.PhysicalCheckAdapter;

import java.util.List;

public class ReportReadAllActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PhysicalCheckAdapter adapter;

    /**
     * A refresh, or an empty list, sends an empty op time. Otherwise the last item's op time is
     * sent, for example after 20 items the cursor is item 19's op time.
     */
    private void loadReports(final boolean refresh) {
        ReportInterAllListTask task = new ReportInterAllListTask(this);
        if (adapter.isEmpty() || refresh) {
            task.putOpTime("");
        } else {
            task.putOpTime(adapter.getItem(adapter.getCount() - 1).getOptTime());
        }
        task.setCallback(new ApiRequest.RequestCallback2<List<ExamReport>>() {
            @Override
            public void onFailure(String failCode, String failMessage, int totalCount) {
                showToast(failMessage);
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String tag, String message, List<ExamReport> response) {
                if (refresh) {
                    adapter.clear();
                }
                adapter.addAll(response);
                // Load-more stays enabled only once at least 20 items are loaded, so a first page
                // of 7 disables it. A load-more page shorter than 20 ends paging with no more
                // data.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (response.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        task.execute(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadReports(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadReports(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the ListView rather than the adapter, because the header
                // view shifts every position by one.
                ExamReport report = (ExamReport) parent.getItemAtPosition(position);
                Intent intent = new Intent(ReportReadAllActivity.this, HealthRecordDetailActivity.class);
                intent.putExtra("title", report.getFileName());
                intent.putExtra("id", report.getId());
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadReports(true);
        }
    }

    @Override
    protected void initData() {
        adapter = new PhysicalCheckAdapter(this);
        listView.setAdapter(adapter);
        loadReports(true);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_report, true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_read_report);
        listView.setEmptyView(emptyLayout);

        // Adds an empty, non-selectable header view, which offsets list positions from adapter
        // positions.
        View footer = new View(this);
        listView.addHeaderView(footer, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }
}
