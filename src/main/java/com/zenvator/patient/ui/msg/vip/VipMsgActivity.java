/*
 * Shows category 7 messages from the local MsgManager store in a paged pull-to-refresh list, 20 at
 * a time, and refreshes them from the server through MsgRequest. The first load and
 * pull-to-refresh send the request and, on success, reload the first page from the store;
 * load-more and the push broadcast only read the store. loadOffset is the shared cursor: it is
 * reset to 0 before each first-page read and advanced by each page's size. A result from a started
 * screen can swap an updated message into the list by business id, and every stop of the screen
 * updates the read status of category 7.
 */
package com.zenvator.patient.ui.msg.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;

import msg.MsgManager;
import app.userconfig.UserConfig;
import api.ApiRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import screenscale.ScreenScaleUtils;
import request.MsgRequest;
import json.JsonException;
import json.JsonObject;

import java.util.List;

/**
 * VIP消息界面
 */
public class VipMsgActivity extends BaseActivity {

    private MsgManager msgManager;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ArrayAdapter<MsgBean> adapter;
    /**
     * Number of messages already read from the store; loadPage uses it as the query offset and
     * clears the adapter when it is 0.
     */
    private int loadOffset = 0;

    /**
     * Registered in initData for the category 7 push action and unregistered in onDestroy.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The notification is cancelled only while a network connection is reported; either
            // way the list is reloaded.
            if (NetworkUtils.isNetworkConnected(VipMsgActivity.this)) {
                PushNotificationManager.getInstance()
                        .cancelNotification(7);
            }
            // Resetting the offset makes the following local read replace the list with the newest
            // page instead of appending to it; no server request is sent here.
            loadOffset = 0;
            fetchMessages(false, false);
        }

    };

    @Override
    protected void initData() {
        msgManager = MsgManager.getInstance();
        adapter = new VipMsgAdapter(this);
        // Relies on initViews having already found listView and refreshLayout, since both are used
        // here and in loadPage.
        listView.setAdapter(adapter);
        // 注册广播接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(7));
        registerReceiver(msgReceiver, intentFilter);
        // Shows what is already stored before the server request returns; the success callback
        // then reloads the first page.
        loadPage(true);
        fetchMessages(true, true);
    }

    /**
     * isRefresh chooses between a server request followed by a first-page reload and a plain local
     * read; isDialog is only passed on to execute.
     */
    private void fetchMessages(final boolean isRefresh, boolean isDialog) {
        if (isRefresh) {
            ApiRequest<Void> request = new MsgRequest(this, 7);
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {

                @Override
                public void onFailure(String errcode, String errmsg, int errtype) {
                    showLongToast(errmsg);
                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String errcode, String errmsg, Void object) {
                    // After a successful request, reading restarts from the first page so the list
                    // reflects the store as it now is.
                    loadOffset = 0;
                    loadPage(isRefresh);
                }

            });
            request.execute(isDialog);
        } else {
            loadPage(isRefresh);
        }
    }

    /**
     * Reads one page of up to 20 messages at loadOffset, appends it, and closes the matching
     * refresh or load-more animation.
     */
    private void loadPage(boolean isRefresh) {
        if (loadOffset == 0) {
            adapter.clear();
        }
        List<MsgBean> list = msgManager.findMsgPage(7,
                20, loadOffset);
        adapter.addAll(list);
        // Load-more stays enabled only while the list holds at least 20 rows, so a first page of
        // 12 hides it.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            // A short page ends paging: with 33 stored messages the second load reads 13 from
            // offset 20, reports no more data and moves loadOffset to 33.
            if (list.size() < 20) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Advancing by the real page size keeps the next offset right even when a page is short or
        // empty.
        loadOffset += list.size();
    }

    /**
     * Replaces the first row whose business id equals the given message's, keeping its position;
     * null input or no match leaves the list unchanged.
     */
    protected void updateMsg(MsgBean msgBean) {
        if (msgBean == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            MsgBean oldMsg = adapter.getItem(i);
            if (msgBean.getBizId().equals(oldMsg.getBizId())) {
                adapter.remove(oldMsg);
                adapter.insert(msgBean, i);
                break;
            }
        }
    }

    @Override
    protected void initEvents() {
        // Both gestures end in fetchMessages: refresh goes to the server first, load-more only
        // reads the next stored page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fetchMessages(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchMessages(false, false);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is read; it must carry the updated message as a Serializable "msgBean"
        // extra, which is cast to MsgBean.
        if (resultCode == RESULT_OK) {
            MsgBean msgBean = (MsgBean) data.getSerializableExtra("msgBean");
            updateMsg(msgBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData so the receiver does not stay registered after
        // the activity is destroyed.
        unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 取消通知栏推送
        PushNotificationManager.getInstance().cancelNotification(
                7);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so the read status for category 7 is updated each time the user
        // leaves the screen.
        msgManager.setReadStatus(7, false);
    }

    @Override
    protected void initViews() {
        this.showTitle(R.string.msg_gx, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_vip);
        // The list shows emptyLayout, with the no-VIP text, whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    /**
     * Rows are inflated from item_vip_msg by its own getView rather than by ArrayAdapter's default
     * one.
     */
    private static class VipMsgAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated, linked to a ViewHolder stored as its tag, and scaled once;
            // recycled rows reuse the tag, so lookups and scaling are not repeated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_vip_msg, parent,
                        false);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.typeView = (TextView) convertView
                        .findViewById(R.id.tv_type);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.tv_content);
                holder.statusView = (TextView) convertView
                        .findViewById(R.id.tv_status);
                convertView.setTag(holder);
                // 屏幕适应
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MsgBean msgBean = getItem(position);
            holder.timeView.setText(DateUtils.formatRelativeTimeString(
                    msgBean.getCreateTime(), false));
            holder.typeView.setText(msgBean.getMsgTitle());
            String msgCode = msgBean.getMsgCode();
            String msgContent = msgBean.getMsgDesc();
            // The message code picks the status text and background: 0201010 blue, 0201020 and
            // 0201050 red, 0201030 and 0201040 gray; only 0201020 builds its content from the JSON
            // body.
            if ("0201010".equals(msgCode)) {
                holder.contentView.setText(msgContent);
                holder.statusView.setText(R.string.vip_status_success);
                holder.statusView.setBackgroundResource(R.drawable.yb_corner_blue_shap);
            } else if ("0201020".equals(msgCode)) {
                holder.statusView.setText(R.string.vip_status_unsuccess);
                holder.statusView.setBackgroundResource(R.drawable.yb_corner_red_shap);
                try {
                    // The raw message content is parsed as JSON and its rerefuseMsg value is
                    // appended to the description after a blank line through a formatted string
                    // resource.
                    JsonObject jsonObject = new JsonObject(
                            msgBean.getMsgContent());
                    String rerefuseMsg = JsonUtils.getString(jsonObject,
                            "rerefuseMsg");
                    String desc = msgContent
                            + "\n\n"
                            + getContext().getString(
                            R.string.yb_consult_leave_msg_doctor_colon_param,
                            rerefuseMsg);
                    holder.contentView.setText(desc);
                } catch (JsonException e) {
                    // A parse failure is only logged, and the content text is not set for this
                    // row.
                    Logger.printStackTrace(e);
                }
            } else if ("0201050".equals(msgCode)) {
                holder.contentView.setText(msgContent);
                holder.statusView.setText(R.string.vip_status_unsuccess);
                holder.statusView.setBackgroundResource(R.drawable.yb_corner_red_shap);
            } else if ("0201030".equals(msgCode)
                    || "0201040".equals(msgCode)) {
                holder.contentView.setText(msgContent);
                holder.statusView.setText(R.string.yb_expired);
                holder.statusView.setBackgroundResource(R.drawable.yb_corner_gray_shap);
            }
            return convertView;
        }

        private VipMsgAdapter(Context context) {
            // The inflater and getContext in getView both come from the context passed here.
            super(context, R.layout.item_vip_msg);
            this.inflater = LayoutInflater.from(context);
        }

        private class ViewHolder {
            private TextView timeView;
            private TextView typeView;
            private TextView contentView;
            private TextView statusView;
        }

    }

}
