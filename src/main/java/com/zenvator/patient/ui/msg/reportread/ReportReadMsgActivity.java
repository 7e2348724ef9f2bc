/*
 * Shows report interpretation messages for code 20 as a paged, pull-to-refresh list read from the
 * local MsgManager store. A refresh calls MsgRequest first and rereads from the first page only on
 * success; load-more and push broadcasts read locally. Each row shows the organisation name, logo
 * and message text, plus a result line for one message code. Tapping a row opens the report in the
 * health record detail screen in read-only mode.
 */
package com.zenvator.patient.ui.msg.reportread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import app.model.ExamReport;
import msg.MsgManager;
import app.userconfig.UserConfig;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.healthrecord.HealthRecordDetailActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import request.MsgRequest;

import screenscale.ScreenScaleUtils;

/**
 * 报告解读消息
 */
public class ReportReadMsgActivity extends BaseActivity {

    /** 消息管理类 */
    private MsgManager msgRepo;

    /** 刷新列表控件 */
    private SmartRefreshLayout refreshLayout;

    /** list view */
    private ListView listView;

    /** adapter */
    private ArrayAdapter<MsgBean> adapter;

    /**
     * Count of rows already in the adapter; a value of 0 tells fillList to clear the adapter and
     * read from the first page.
     */
    private int loadedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_report, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_report_read);
        listView.setEmptyView(emptyLayout);
    }

    /**
     * With refresh true, asks the server first and rebuilds only when that succeeds, so a failure
     * keeps the shown rows and ends the refresh as failed. With refresh false it appends the next
     * local page with no request.
     */
    private void loadData(final boolean refresh, boolean showProgress) {
        // 刷新时先请求消息接口，成功后从本地重新分页读取
        if (refresh) {
            // This 20 is the code also used for the page query, push action, notification cancel
            // and read status, and is separate from the page size of 20 in fillList.
            ApiRequest<Void> request = new MsgRequest(this, 20);
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onFailure(String errorCode, String errorMsg, int type) {
                    showToast(errorMsg);
                    if (refresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String successCode, String successMsg, Void data) {
                    // Forces fillList to rebuild from the first page instead of appending after
                    // what is already shown.
                    loadedCount = 0;
                    fillList(refresh);
                }
            });
            request.execute(showProgress);
        } else {
            fillList(refresh);
        }
    }

    /**
     * Adds the next local page and ends the running animation. For example, with loadedCount 20 a
     * load-more that returns 20 rows keeps load-more open and sets loadedCount to 40; a following
     * one that returns 3 ends with no more data and sets it to 43.
     */
    private void fillList(boolean refresh) {
        if (loadedCount == 0) {
            adapter.clear();
        }

        // The first 20 is the message code and the second is the page size; loadedCount is how
        // many rows are already shown.
        List<MsgBean> list = msgRepo.findMsgPage(20,
                20, loadedCount);
        adapter.addAll(list);
        // Load-more is available only after at least one full page of 20 rows is listed.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            if (list.size() < 20) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        // Moved forward after the query so the next page continues after the rows now listed.
        loadedCount += list.size();
    }

    @Override
    protected void initData() {
        msgRepo = MsgManager.getInstance();
        adapter = new ReportReadMsgAdapter(this);
        listView.setAdapter(adapter);
        // 监听 报告解读
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(20));
        // Registered before the first load and unregistered in onDestroy, so the receiver lives as
        // long as the activity.
        registerReceiver(refreshReceiver, intentFilter);

        // Local rows appear immediately; the server refresh that follows replaces them when it
        // succeeds.
        fillList(true);
        loadData(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });
    }

    /** 接收广播 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notification is cancelled only when the network is connected; the list is
            // reloaded from the first local page in any case, with no server request.
            if (NetworkUtils.isNetworkConnected(ReportReadMsgActivity.this)) {
                PushNotificationManager.getInstance().cancelNotification(20);
            }
            loadedCount = 0;
            loadData(false, false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 清除已读消息提示
        PushNotificationManager.getInstance().cancelNotification(20);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Called on every stop with code 20 and false.
        msgRepo.setReadStatus(20, false);
    }

    /**
     * Binds each MsgBean to a report row; the bean's content object must be an ExamReport, since
     * binding and the click both cast it without a check.
     */
    private static class ReportReadMsgAdapter extends ArrayAdapter<MsgBean> {
        private LayoutInflater inflater;

        private ReportReadMsgAdapter(Context context) {
            super(context, R.layout.item_report_read_msg);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportReadMsgViewHolder holder;
            // Views are found and scaled only for a newly inflated row; recycled rows take the
            // holder from the tag and are not scaled again.
            if (convertView == null) {
                holder = new ReportReadMsgViewHolder();
                convertView = inflater.inflate(R.layout.item_report_read_msg, parent, false);
                holder.timeView = convertView.findViewById(R.id.tv_time);
                holder.contentLayout = convertView.findViewById(R.id.ll_content);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.avatarView = convertView.findViewById(R.id.civ_avatar);
                holder.descView = convertView.findViewById(R.id.tv_desc);
                holder.resultLayout = convertView.findViewById(R.id.ll_view_result);
                holder.resultView = convertView.findViewById(R.id.tv_result);
                convertView.setTag(holder);

                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ReportReadMsgViewHolder) convertView.getTag();
            }
            final MsgBean bean = getItem(position);
            holder.timeView.setText(DateUtils.formatRelativeTimeString(bean.getCreateTime(), false));
            holder.descView.setText(bean.getMsgDesc());

            ExamReport exam = (ExamReport)bean.getMsgContentObj();
            holder.nameView.setText(exam.getOrgShortName());
            // Only message code "0220030" shows the result row, with getMessRefuse formatted into
            // the report_read_message_explain string; every other code hides it, which also clears
            // it from a recycled row.
            if ("0220030".equals(bean.getMsgCode())) {
                holder.resultLayout.setVisibility(View.VISIBLE);
                holder.resultView.setText(getContext().getString(R.string.report_read_message_explain,
                        exam.getMessRefuse()));
            } else {
                holder.resultLayout.setVisibility(View.GONE);
            }

            // Loads the organisation logo into the avatar, passing yb_default_org as the default
            // image.
            BitmapUtils.displayImage(holder.avatarView, exam.getOrgLogo(), R.drawable.yb_default_org);

            // Replaced on each bind so the click uses this row's report; it opens the health
            // record detail for the report's organisation and id with isEdit false.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamReport report = (ExamReport)bean.getMsgContentObj();
                    Intent intent = new Intent(v.getContext(), HealthRecordDetailActivity.class);
                    intent.putExtra("orgId", report.getOrgId());
                    intent.putExtra("orgName", report.getOrgShortName());
                    intent.putExtra("id", report.getId());
                    intent.putExtra("isEdit", false);
                    v.getContext().startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds the row's child views between binds, including the result row that is shown or
         * hidden per message code.
         */
        private class ReportReadMsgViewHolder {
            private TextView timeView;

            private LinearLayout contentLayout;

            private TextView nameView;
            private ImageView avatarView;
            private TextView descView;

            private View resultLayout;
            private TextView resultView;
        }
    }
}
