/*
 * Shows the order messages for code 28 as a paged, pull-to-refresh list. Rows are read from the
 * local MsgManager store 20 at a time, and loadedCount tracks how many are shown. A refresh first
 * calls MsgRequest and rereads from the first page only when the request succeeds; load-more and
 * push broadcasts read locally without a request. The push receiver is registered in initData and
 * removed in onDestroy, and initData relies on listView from initViews. Tapping a row opens that
 * order's detail screen.
 */
package com.zenvator.patient.ui.msg.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import app.model.ServiceOrder;
import msg.MsgManager;
import app.userconfig.UserConfig;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderDetailActivity;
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
 * 订单消息
 */
public class OrderMsgActivity extends BaseActivity {

    /** 消息管理类 */
    private MsgManager msgRepo;

    /** 刷新列表控件 */
    private SmartRefreshLayout refreshLayout;

    /** list view */
    private ListView listView;

    /** adapter */
    private ArrayAdapter<MsgBean> adapter;

    /**
     * Number of rows already added to the adapter; it is set back to 0 before every full reload,
     * which makes fillList clear the adapter and start again from the first page.
     */
    private int loadedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_order, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_order);
        listView.setEmptyView(emptyLayout);
    }

    /**
     * With refresh true, fetches from the server first and rebuilds the list only on success, so a
     * failed request leaves the current rows on screen and ends the refresh as failed. With
     * refresh false it only appends the next local page. showProgress is handed to execute.
     */
    private void loadData(final boolean refresh, boolean showProgress) {
        // 刷新时先请求消息接口，成功后从本地重新分页读取
        if (refresh) {
            // The same code 28 is passed to the request, the page query, the push action, the
            // notification cancel and the read status call.
            ApiRequest<Void> request = new MsgRequest(this, 28);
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
                    // Resetting here makes fillList rebuild the list from the start instead of
                    // appending after the rows already shown.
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
     * Appends the next local page and ends whichever animation is running. For example, a first
     * call with loadedCount 0 clears the adapter, gets 20 rows, enables load-more and sets
     * loadedCount to 20; a load-more that then gets 7 rows ends with no more data and leaves
     * loadedCount at 27.
     */
    private void fillList(boolean refresh) {
        if (loadedCount == 0) {
            adapter.clear();
        }

        List<MsgBean> list = msgRepo.findMsgPage(28,
                20, loadedCount);
        adapter.addAll(list);
        // Load-more is offered only once the list holds at least one full page of 20; a shorter
        // first page turns it off.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            // A page shorter than 20 is taken as the end of the stored messages, so the footer
            // stops asking for more.
            if (list.size() < 20) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        // Advanced after the query, so the next call continues after the rows now shown.
        loadedCount += list.size();
    }

    @Override
    protected void initData() {
        msgRepo = MsgManager.getInstance();
        adapter = new OrderMsgAdapter(this);
        listView.setAdapter(adapter);

        // 监听订单消息广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(28));
        // Registered before the first load, so pushes that arrive during the first request still
        // trigger a reload; it is unregistered in onDestroy.
        registerReceiver(refreshReceiver, intentFilter);

        // Shows the locally stored messages at once, then refreshes from the server with a
        // progress indicator; the second call rebuilds the list when the request succeeds.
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

    /** 接收订单消息广播 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notification is cancelled only while the network is connected, but the list is
            // reloaded from the first local page either way, with no server request, and the
            // layout finishes as for a load-more.
            if (NetworkUtils.isNetworkConnected(OrderMsgActivity.this)) {
                PushNotificationManager.getInstance().cancelNotification(28);
            }
            loadedCount = 0;
            loadData(false, false);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // 清除已读消息提示
        PushNotificationManager.getInstance().cancelNotification(28);
    }

    @Override
    protected void onStop() {
        super.onStop();

        msgRepo.setReadStatus(28, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Binds each MsgBean to an order row; the bean's content object must be a ServiceOrder,
     * because both binding and the click cast it without a check.
     */
    private static class OrderMsgAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;

        private OrderMsgAdapter(Context context) {
            super(context, R.layout.item_order_msg_content);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            OrderMsgViewHolder holder;
            // Child views are looked up and scaled only when a row is first inflated; recycled
            // rows reuse the holder kept in the tag, so they are not scaled again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_msg_content, parent, false);
                holder = new OrderMsgViewHolder();
                holder.timeView = convertView.findViewById(R.id.tv_time);
                holder.contentLayout = convertView.findViewById(R.id.ll_content);
                holder.nameView = convertView.findViewById(R.id.tv_order_name);
                holder.totalView = convertView.findViewById(R.id.tv_order_total);
                holder.payTypeView = convertView.findViewById(R.id.tv_order_pay_type);
                holder.descView = convertView.findViewById(R.id.tv_order_desc);
                convertView.setTag(holder);

                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (OrderMsgViewHolder) convertView.getTag();
            }
            final MsgBean bean = getItem(position);
            holder.timeView.setText(DateUtils.formatRelativeTimeString(bean.getCreateTime(), false));

            ServiceOrder serviceOrder = (ServiceOrder) bean.getMsgContentObj();
            String status = serviceOrder.getBalanceStatus();
            // Status "0", "1", "2" and "99" each pick a colour for the status name; an empty or
            // any other status leaves the colour unchanged, so a recycled row keeps the colour of
            // the row it showed before.
            if (!TextUtils.isEmpty(status)) {
                if ("0".equals(status)) {
                    holder.nameView.setTextColor(getContext().getResources().getColor(R.color.yb_like_red));
                } else if ("1".equals(status)) {
                    holder.nameView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if ("2".equals(status)) {
                    holder.nameView.setTextColor(getContext().getResources().getColor(R.color.yb_like_yellow));
                } else if ("99".equals(status)) {
                    holder.nameView.setTextColor(getContext().getResources().getColor(R.color.yb_like_blue));
                }
            }

            holder.nameView.setText(serviceOrder.getBalanceStatusName());
            holder.totalView.setText(serviceOrder.getTotalView());
            holder.payTypeView.setText(serviceOrder.getPayMethodName());
            holder.descView.setText(serviceOrder.getServiceName());

            // The listener is replaced on every bind so it holds this position's bean rather than
            // the one a recycled view showed earlier; the click passes only the order id to
            // OrderDetailActivity.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceOrder serviceOrder = (ServiceOrder) bean.getMsgContentObj();
                    Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderId", serviceOrder.getOrderId());
                    v.getContext().startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's child views so getView does not repeat findViewById for recycled rows.
         */
        private class OrderMsgViewHolder {
            private TextView timeView;

            private LinearLayout contentLayout;

            private TextView nameView;
            private TextView totalView;
            private TextView payTypeView;
            private TextView descView;
        }
    }
}
