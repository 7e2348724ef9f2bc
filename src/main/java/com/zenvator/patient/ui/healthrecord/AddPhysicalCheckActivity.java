/*
 * Shows a paged list of exam reports, loaded through HealthRecordListTask with record type 4,
 * inside a pull-to-refresh layout. A pull down reloads from the first page, and a pull up fetches
 * the page after the last item held by the adapter. The upload button opens the editor for a new
 * record, and tapping a row opens its detail. When either screen returns RESULT_OK, the list
 * reloads from the start.
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import app.health.task.HealthRecordListTask;
import app.model.ExamReport;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.PhysicalCheckAdapter;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 体检报告
 */
public class AddPhysicalCheckActivity extends BaseActivity {

    private Button uploadButton;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PhysicalCheckAdapter adapter;

    /**
     * Set refresh to true to replace the list from the first page, or false to append the next
     * page. isShowDialog is passed to execute, so only the first load and reloads after a returned
     * result show it.
     */
    private void loadRecords(final boolean refresh, boolean isShowDialog) {
        HealthRecordListTask task = new HealthRecordListTask(this);
        // An empty adapter has no last item to page from, so it falls back to a first-page request
        // even when refresh is false.
        if (adapter.isEmpty() || refresh) {
            task.putListParams(String.valueOf(4), "", "");
        } else {
            // The last row's id and check time act as the paging cursor for the next page.
            ExamReport recordBean = adapter.getItem(adapter.getCount() - 1);
            task.putListParams(String.valueOf(4), recordBean.getId(), recordBean.getCheckTime());
        }

        task.setCallback(new ApiRequest.RequestCallback2<List<ExamReport>>() {
            @Override
            public void onSuccess(String method, String message, List<ExamReport> data) {
                if (refresh) {
                    adapter.clear();
                }
                adapter.addAll(data);
                // Pages appear to hold 20 items, so fewer than 20 rows in total means the first
                // page was already short and there is nothing to load more. For example, 20 rows
                // enable load more, and 20 plus 7 gives 27, which keeps it enabled.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A page shorter than 20 is taken as the end of the data. With 7 rows, load
                    // more is finished with no more data, so the footer stops asking.
                    if (data.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onFailure(String method, String message, int errCode) {
                showToast(message);
                // The layout must be told the refresh or load more failed, or its spinner stays
                // visible.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        task.execute(isShowDialog);
    }

    @Override
    protected void initData() {
        // The adapter must exist before loadRecords runs, because loadRecords reads its count and
        // last item.
        adapter = new PhysicalCheckAdapter(this);
        listView.setAdapter(adapter);
        loadRecords(true, true);
    }

    @Override
    protected void initEvents() {
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddPhysicalCheckActivity.this, EditHealthRecordActivity.class);
                // Same record type value as the list query, so the editor creates a record of this
                // kind.
                intent.putExtra("recorderType", 4);
                startActivityForResult(intent, 0);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadRecords(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadRecords(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExamReport recordBean = (ExamReport) parent.getItemAtPosition(position);
                Intent intent = new Intent(AddPhysicalCheckActivity.this, HealthRecordDetailActivity.class);
                intent.putExtra("id", recordBean.getId());
                startActivityForResult(intent, 0);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the upload and detail screens use request code 0, so any RESULT_OK from either
        // reloads from the first page.
        if (resultCode == RESULT_OK) {
            loadRecords(true, true);
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_medical_check_report, true);
        uploadButton = findViewById(R.id.btn_upload);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_medical_check_report);
        // The empty view shows only while the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical_check_report;
    }
}
