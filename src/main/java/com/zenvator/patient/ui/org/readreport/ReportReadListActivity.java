/*
 * Lists each doctor's reading reply for one report, identified by the "id" extra, with
 * pull-to-refresh and cursor-based paging. loadReports either restarts from the first page or
 * continues after the reportInterId of the last loaded row, then merges the result into
 * ReportListAdapter. Pages are treated as holding 20 rows, so a shorter page ends paging. A
 * failure of type 2010 closes the screen with RESULT_OK. Tapping a doctor's avatar opens that
 * doctor's profile in the same organisation.
 */
package com.zenvator.patient.ui.org.readreport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.EmptyLayout;

import app.health.task.ReportInterListTask;

import app.model.DoctorInfo;
import app.model.ReportInterpretDoctor;

import app.userconfig.UserConfig;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import screenscale.ScreenScaleUtils;

import java.util.List;

/**
 * 阅片专家详情
 */
public class ReportReadListActivity extends BaseActivity {

    private ListView listView;
    private ReportListAdapter reportAdapter;
    private SmartRefreshLayout refreshLayout;
    private String orgId;
    private String orgName;
    /**
     * Report id from the "id" extra; it is sent with every page request to select whose replies
     * are listed.
     */
    private String reportTargetId;

    // 查询机构每个医生回复的报告
    private void loadReports(final boolean refresh, boolean isBlock) {
        ReportInterListTask task = new ReportInterListTask(this);
        String interId = "";
        // An empty interId asks for the first page; it is used on refresh and also when a
        // load-more finds no rows loaded yet.
        if (!refresh && !reportAdapter.isEmpty()) {
            interId = ((ReportInterpretDoctor) reportAdapter.getItem(reportAdapter.getCount() - 1)).getReportInterId();
        }
        task.putReportParams(reportTargetId, interId);
        task.setCallback(new ApiRequest.RequestCallback2<List<ReportInterpretDoctor>>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
                // The finish call must match the gesture that started the load, otherwise that
                // gesture's indicator is never ended.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                if (type == 2010) {
                    // The starting screen receives RESULT_OK in this case, so a caller that
                    // reloads on RESULT_OK refreshes its own list.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onSuccess(String code, String message, List<ReportInterpretDoctor> list) {
                if (refresh) {
                    reportAdapter.clear();
                }
                reportAdapter.addAll(list);
                // Load-more is enabled only once at least 20 rows are shown; a refresh returning
                // 12 rows disables it, while one returning 20 enables it.
                refreshLayout.setEnableLoadMore(reportAdapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A page shorter than 20 is taken as the last one; for example, after a first
                    // page of 20, a second page of 7 leaves 27 rows and marks the footer as having
                    // no more data, so further pulls stop.
                    if (list.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        task.execute(isBlock);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        reportTargetId = intent.getStringExtra("id");
        reportAdapter = new ReportListAdapter(this);
        listView.setAdapter(reportAdapter);
        // Replies load once at start; every later load comes from the refresh layout's gestures.
        loadReports(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadReports(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadReports(true, false);
            }
        });
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_expert_opinion, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_read_report);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    /**
     * Binds one ReportInterpretDoctor per row, using a holder cached in the view's tag so that
     * findViewById and screen scaling run only when a row is first inflated.
     */
    private class ReportListAdapter extends ArrayAdapter<ReportInterpretDoctor> {

        private LayoutInflater inflater;

        private ReportListAdapter(Context context) {
            super(context, R.layout.item_report_read_detail);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportViewHolder holder;
            if (convertView == null) {
                holder = new ReportViewHolder();
                convertView = inflater.inflate(R.layout.item_report_read_detail, parent, false);
                holder.avatarView = convertView.findViewById(R.id.img_doctor_icon);
                holder.doctorNameView = convertView.findViewById(R.id.tv_doctor_name);
                holder.hospitalView = convertView.findViewById(R.id.tv_doctor_hospital);
                holder.roomView = convertView.findViewById(R.id.tv_doctor_room);
                holder.titleView = convertView.findViewById(R.id.tv_doctor_title);
                holder.exportsView = convertView.findViewById(R.id.tv_doctor_exports);
                holder.readTimeView = convertView.findViewById(R.id.tv_report_read_time);
                holder.summaryView = convertView.findViewById(R.id.tv_report_read_summary);
                convertView.setTag(holder);
                // Scaled once here; a recycled view keeps the scaling from its first inflation and
                // is not scaled again.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }
            final ReportInterpretDoctor item = getItem(position);
            String url = UserConfig.getInstance().getDownloadUrl(item.getDoctorId(), 1, item.getAvatar());
            BitmapUtils.displayImage(holder.avatarView, url, R.drawable.yb_default_doctor);
            holder.doctorNameView.setText(item.getDoctorName());
            holder.hospitalView.setText(item.getHospitalName());
            String roomName = item.getRoomName();
            holder.roomView.setText(roomName);
            // Visibility is set on every bind, so a recycled row shown for an item without a room
            // hides the field instead of keeping the previous item's state.
            holder.roomView.setVisibility(TextUtils.isEmpty(roomName) ? View.GONE : View.VISIBLE);
            holder.exportsView.setText(item.getDoctorExports());
            holder.readTimeView.setText(DateUtils.formatRelativeTimeString(item.getReportInterTime(), false));
            holder.summaryView.setText(item.getReportInterContent());
            holder.titleView.setText(item.getDoctorTitle());
            // A new listener is set on each bind so that a click uses this position's item, not
            // the one a recycled view showed before.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the doctor id and the organisation id are set on the DoctorInfo passed
                    // to the profile screen.
                    DoctorInfo doctorInfo = new DoctorInfo();
                    doctorInfo.setId(item.getDoctorId());
                    doctorInfo.setOrgId(orgId);

                    Intent intent = new Intent(getContext(), DoctorInfoActivity.class);
                    intent.putExtra("doctor_bean", doctorInfo);
                    intent.putExtra("orgName", orgName);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        private class ReportViewHolder {
            ImageView avatarView;
            TextView doctorNameView;
            TextView hospitalView;
            TextView roomView;
            TextView titleView;
            TextView exportsView;
            TextView readTimeView;
            TextView summaryView;
        }
    }
}
