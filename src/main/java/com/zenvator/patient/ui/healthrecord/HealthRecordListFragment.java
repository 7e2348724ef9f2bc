/*
 * Shows one tab's health records, filtered by the recordType argument (5 when absent), with
 * pull-to-refresh and cursor-based load-more. loadRecords is public so the hosting tabs screen can
 * force a reload; if the fragment is not yet added it only sets needsReload, and onResume then
 * runs the deferred first-page load. needsReload starts true and is cleared only after a
 * successful load, so a first load that fails or is deferred is tried again on the next resume.
 * Tapping a record opens its detail screen through the host activity, with the record type as the
 * request code.
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import ui.adapter2.PhysicalCheckAdapter;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import app.model.ExamReport;

import app.health.task.HealthRecordListTask;

public class HealthRecordListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private int recordType;
    private PhysicalCheckAdapter recordAdapter;
    private boolean needsReload = true;

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When offline, a click is dropped with a toast before any detail screen opens.
                if (!NetworkUtils.isNetworkConnected(view.getContext())) {
                    showToast(R.string.yb_net_connect_failure_toast);
                    return;
                }
                ExamReport report = (ExamReport) parent.getItemAtPosition(position);
                // The result goes to the host activity's onActivityResult, not to this fragment,
                // which is how the tabs screen maps it back to the matching tab.
                Intent intent = new Intent(getContext(), HealthRecordDetailActivity.class);
                intent.putExtra("title", report.getFileName());
                intent.putExtra("id", report.getId());
                // The record type doubles as the request code
                getActivity().startActivityForResult(intent, recordType);
            }
        });
    }

    @Override
    protected void initEvents() {
        Bundle bundle = getArguments();
        // The tabs screen stores this value with putSerializable as an Integer, which getInt still
        // reads.
        recordType = bundle.getInt("recordType", 5);
        // The adapter is created here, so initEvents must have run before loadRecords reads
        // recordAdapter.
        recordAdapter = new PhysicalCheckAdapter(getContext());
        listView.setAdapter(recordAdapter);
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        listView = (ListView) findView(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_health_record);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while needsReload is set, so coming back to a tab that is already loaded
        // keeps its current list.
        if (needsReload) {
            loadRecords(true, true);
        }
    }

    /**
     * showDialog is passed to task.execute; the refresh and load-more gestures pass false, while
     * reloads from resume and from the host pass true.
     */
    public void loadRecords(final boolean isRefresh, boolean showDialog) {
        if (!isAdded()) {
            // Not attached yet: reload on the next resume
            needsReload = true;
            return;
        }
        HealthRecordListTask task = new HealthRecordListTask(getContext());
        // A blank id and check time ask for the first page; otherwise the last shown record serves
        // as the cursor for the next page.
        if (recordAdapter.isEmpty() || isRefresh) {
            task.putListParams(String.valueOf(recordType), "", "");
        } else {
            ExamReport last = recordAdapter.getItem(recordAdapter.getCount() - 1);
            task.putListParams(String.valueOf(recordType), last.getId(), last.getCheckTime());
        }
        task.setCallback(new ApiRequest.RequestCallback2<List<ExamReport>>() {
            @Override
            public void onFailure(String code, String message, int status) {
                showToast(message);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String code, String message, List<ExamReport> examReports) {
                if (isRefresh) {
                    recordAdapter.clear();
                }
                recordAdapter.addAll(examReports);
                // For example, 20 records loaded keeps load-more on; a later page of 7 brings the
                // count to 27, and the else branch finishes with no more data.
                refreshLayout.setEnableLoadMore(recordAdapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (examReports.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                // Cleared only on success, so a failed load leaves the flag as it was, and the
                // next resume retries if it was set.
                needsReload = false;
            }
        });
        task.execute(showDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_list_divider_high;
    }
}
