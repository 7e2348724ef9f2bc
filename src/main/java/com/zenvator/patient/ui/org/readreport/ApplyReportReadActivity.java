/*
 * Shows an organisation's report-reading introduction text and the user's exam reports, and lets
 * the user start a new reading request or open an existing report. loadData fetches both the text
 * and the list in one request, then decides where the introduction header sits: as a list header
 * row when reports exist, or inside the empty layout when there are none. The list reloads
 * whenever a broadcast with the report-read-change action arrives or a screen started from here
 * returns RESULT_OK.
 */
package com.zenvator.patient.ui.org.readreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.healthrecord.HealthRecordDetailActivity;
import com.zenvator.widget.EmptyLayout;

import app.model.ExamReport;

import api.ApiRequest;

import ui.adapter2.PhysicalCheckAdapter;

import patientapi.ReportIntroductRequest;

import screenscale.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 报告患者阅片申请列表
 */
public class ApplyReportReadActivity extends BaseActivity {

    private Button applyButton;
    private ListView listView;
    private PhysicalCheckAdapter adapter;
    private TextView remindText;
    private View headerView;
    private ViewGroup headerContainer;
    private EmptyLayout emptyLayout;
    private String orgId;
    private String orgName;

    /**
     * Registered in initData and unregistered in onDestroy; every matching broadcast simply
     * re-runs loadData.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    // 查询机构报告列表
    private void loadData() {
        final ReportIntroductRequest request = new ReportIntroductRequest(this);
        request.setOrgId(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, Map<String, Object> map) {
                // The response map carries the introduction under "introduct" and the reports
                // under "list"; a missing list leaves the adapter empty instead of failing.
                String text = (String) map.get("introduct");
                remindText.setText(text);
                ArrayList<ExamReport> list = (ArrayList<ExamReport>) map.get("list");
                adapter.clear();
                if (list != null) {
                    adapter.addAll(list);
                }
                // A view can have only one parent, so the header is detached from both possible
                // holders before it is placed again; without this, a second load would call
                // addView on a header already inside headerContainer and Android would throw.
                // Example: with non-empty text and three reports the header goes into
                // headerContainer, with no reports it goes into emptyLayout, and with empty text
                // it is shown nowhere.
                emptyLayout.removeExtraView(headerView);
                headerContainer.removeView(headerView);
                if (!TextUtils.isEmpty(text)) {
                    if (adapter.isEmpty()) {
                        emptyLayout.addExtraView(headerView);
                    } else {
                        // 列表不为空时，提示显示在列表头部
                        headerContainer.addView(headerView);
                    }
                }
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.msg_report);
        }
        showTitle(title, true);
        // orgId and orgName come from the starting intent and are passed on unchanged to both
        // screens opened from here.
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        adapter = new PhysicalCheckAdapter(this);
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.report.read.change");
        registerReceiver(refreshReceiver, filter);
        loadData();
    }

    @Override
    protected void initEvents() {
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReportReadSelectDoctorActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                // Both launches share request code 0; onActivityResult checks only the result
                // code.
                startActivityForResult(intent, 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header row, so the item is read through the
                // parent, whose adapter accounts for that offset; adapter.getItem(position) would
                // be one row off.
                ExamReport report = (ExamReport) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), HealthRecordDetailActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("id", report.getId());
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void initViews() {
        applyButton = findViewById(R.id.btn_apply);
        listView = findViewById(R.id.list);

        headerContainer = new AutoLinearLayout(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, given as AbsListView params
        // because the container becomes a ListView header row.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // Inflated against headerContainer only to get layout params, not attached; loadData
        // decides the header's actual parent.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_report_read, headerContainer, false);
        remindText = headerView.findViewById(R.id.tv_remind);
        ScreenScaleUtils.scaleView(headerView);
        emptyLayout = findViewById(R.id.emptyLayout);
        // The header starts in the empty layout and stays there until the first successful load
        // moves or removes it.
        emptyLayout.addExtraView(headerView);
        emptyLayout.setEmptyText(R.string.yb_no_read_report);
        emptyLayout.setCheckNetwork(false);

        listView.setEmptyView(emptyLayout);
        // Added as non-selectable, so taps on the header row do not reach the item click listener.
        listView.addHeaderView(headerContainer, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_report_read;
    }
}
