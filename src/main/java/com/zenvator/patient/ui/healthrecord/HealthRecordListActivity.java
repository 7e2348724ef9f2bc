/*
 * Shows one type of health record as a paged list in PhysicalCheckAdapter, with the type taken
 * from the recordType extra (4 and 5 each set their own title, upload button text and empty text).
 * loadRecords serves both pull-to-refresh and load-more: a refresh clears the adapter and asks for
 * the first page, while load-more passes the last shown record's id and check time as the cursor.
 * Tapping a record opens its detail screen for selection, and an OK result from it finishes this
 * screen with that same result. The upload button's chain of screens and an edit broadcast both
 * end in a reload from the first page.
 */
package com.zenvator.patient.ui.healthrecord;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ui.adapter2.PhysicalCheckAdapter;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import app.model.ExamReport;

import app.health.task.HealthRecordListTask;

public class HealthRecordListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PhysicalCheckAdapter recordAdapter;
    private TextView rightText;
    private EmptyLayout emptyLayout;
    /**
     * Read from the recordType intent extra and sent to the server as a string on every load; only
     * the values 4 and 5 change the screen's texts and what the upload button opens.
     */
    private int recordType;

    /**
     * Registered in initData and unregistered in onDestroy; any broadcast with the record-edit
     * action reloads the list from its first page.
     */
    private BroadcastReceiver recordEditReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadRecords(true);
        }
    };

    /**
     * isRefresh decides between replacing the list and appending the next page, and the same flag
     * picks which of the layout's refresh or load-more animations the callback finishes.
     */
    private void loadRecords(boolean isRefresh) {
        HealthRecordListTask task = new HealthRecordListTask(this);
        // An empty adapter has no last record to page from, so a load-more on an empty list also
        // asks for the first page, with blank cursor values.
        if (recordAdapter.isEmpty() || isRefresh) {
            task.putListParams(String.valueOf(recordType), "", "");
        } else {
            // Load the next page after the last shown record
            ExamReport last = recordAdapter.getItem(recordAdapter.getCount() - 1);
            task.putListParams(String.valueOf(recordType), last.getId(), last.getCheckTime());
        }
        task.setCallback(new ApiRequest.RequestCallback2<List<ExamReport>>() {
            @Override
            public void onFailure(String code, String message, int status) {
                showLongToast(message);
                // Finishing with false ends the spinner as failed and leaves the items already
                // shown in place.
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
                // Load-more stays enabled only while the list holds at least 20 records; for
                // example, a refresh returning 12 turns it off and one returning 20 turns it on.
                refreshLayout.setEnableLoadMore(recordAdapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A page shorter than 20 means there is nothing more to load
                    if (examReports.size() < 20) {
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
    protected void initData() {
        // Defaults to 0, which matches neither branch below, so the title, button text and empty
        // text are not set here.
        recordType = getIntent().getIntExtra("recordType", 0);
        if (recordType == 5) {
            rightText.setText(R.string.yb_upload_medical_record);
            showTitle(R.string.health_record_check_title, true);
            emptyLayout.setEmptyText(R.string.yb_no_medical_check);
        } else if (recordType == 4) {
            showTitle(R.string.yb_medical_check_report, true);
            rightText.setText(R.string.upload_report_read_medical_record);
            emptyLayout.setEmptyText(R.string.yb_no_medical_check_report);
        }
        recordAdapter = new PhysicalCheckAdapter(this);
        listView.setAdapter(recordAdapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvator.patient.gyt.health.record.edit.success");
        // The receiver is registered before the first load and is removed only in onDestroy, so
        // edit broadcasts reload the list for as long as this screen exists.
        registerReceiver(recordEditReceiver, intentFilter);
        loadRecords(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the empty header added in initViews, so the item is read
                // through the parent instead of by indexing recordAdapter directly.
                ExamReport report = (ExamReport) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), HealthRecordDetailActivity.class);
                intent.putExtra("id", report.getId());
                intent.putExtra("title", getString(R.string.report_read_select_title));
                intent.putExtra("isSelect", true);
                // Every extra this screen was started with is copied onto the detail intent, so
                // the caller's extras travel along; keys in them such as id or title overwrite the
                // ones set above.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                // Request code 1 makes onActivityResult pass the detail screen's result straight
                // back to this screen's caller.
                startActivityForResult(intent, 1);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 5 first opens a chooser whose result (request 2) decides the edit type,
                // while type 4 goes straight to the editor with request 4.
                if (recordType == 5) {
                    Intent intent = new Intent(v.getContext(), UploadAllRecordActivity.class);
                    startActivityForResult(intent, 2);
                } else if (recordType == 4) {
                    Intent intent = new Intent(v.getContext(), EditHealthRecordActivity.class);
                    intent.putExtra("recorderType", 4);
                    startActivityForResult(intent, 4);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, so a cancelled detail, chooser or editor changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A record was selected: hand it back to the caller
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                case 2:
                    // The type picked in the chooser is forwarded to the editor, and the editor's
                    // own OK result (request 4) lands in the default branch.
                    int type = data.getIntExtra("recorderType", 0);
                    Intent intent = new Intent(this, EditHealthRecordActivity.class);
                    intent.putExtra("recorderType", type);
                    startActivityForResult(intent, 4);
                    break;
                default:
                    // Handles request 4 from the editor: it marks this screen's result as OK for
                    // its caller and reloads from the first page.
                    setResult(Activity.RESULT_OK);
                    loadRecords(true);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(recordEditReceiver);
    }

    @Override
    protected void initViews() {
        rightText = (TextView) findViewById(R.id.tvRight);
        rightText.setVisibility(View.VISIBLE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        // The empty layout takes the list's place whenever the adapter has no rows, and initData
        // sets its text for each record type.
        listView.setEmptyView(emptyLayout);
        // Empty, non-selectable header above the list
        View view = new View(this);
        listView.addHeaderView(view, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }
}
