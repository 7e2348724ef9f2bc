/*
 * Shows a paged list of the user's service orders, filtered by the "status" code in the launching
 * intent and fetched with OrderListRequest. Pull-to-refresh reloads from the start, load-more asks
 * for the page after the last loaded order, and a broadcast receiver registered in initData and
 * unregistered in onDestroy triggers a full reload. Tapping a row or its pay button opens
 * OrderDetailActivity; the result it returns is used in onActivityResult to update the matching
 * row or drop it when it no longer fits the filter.
 */
package com.zenvator.patient.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.ItemClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.model.ServiceOrder;

import app.order.request.OrderListRequest;

import screenscale.ScreenScaleUtils;

import app.userconfig.UserConfig;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private OrderAdapter adapter;
    /**
     * Filter code sent with every list request; empty means all orders, and "0", "1", "2" and "99"
     * select the wait, paid, cancel and complete titles.
     */
    private String status;

    /**
     * Reloads from the start with the loading indicator, the same call as the first load.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新
            loadOrders(true, true);
        }
    };

    @Override
    protected void initData() {
        status = getIntent().getStringExtra("status");
        if (TextUtils.isEmpty(status)) {
            showTitle(R.string.yb_all, true);
        } else if ("0".equals(status)) {
            showTitle(R.string.order_wait, true);
        } else if ("1".equals(status)) {
            showTitle(R.string.order_paid, true);
        } else if ("2".equals(status)) {
            showTitle(R.string.order_cancel, true);
        } else if ("99".equals(status)) {
            showTitle(R.string.order_complete, true);
        } else {
            // An unknown code gets the "all" title but is still sent unchanged as the filter.
            showTitle(R.string.yb_all, true);
        }

        // The click listener reads the adapter field, which is assigned by the time any row can be
        // clicked.
        adapter = new OrderAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ServiceOrder orderBean = adapter.getItem(position);
                Intent intent = new Intent(view.getContext(), OrderDetailActivity.class);
                intent.putExtra("orderId", orderBean.getOrderId());
                // Passes this list's filter code, not the tapped order's own status.
                intent.putExtra("orderStatus", status);
                // Only the pay button adds "isPay"; a tap on the row body opens the same screen
                // without it.
                if (view.getId() == R.id.tv_order_pay) {
                    intent.putExtra("isPay", true);
                }
                // Request code 0; onActivityResult does not check the request code.
                startActivityForResult(intent, 0);
            }
        });
        listView.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this push action reloads the list.
        intentFilter.addAction(UserConfig.getPushAction(28));
        registerReceiver(refreshReceiver, intentFilter);
        loadOrders(true, true);
    }

    @Override
    protected void initEvents() {
        // Gestures pass showLoading false, unlike the first load and the broadcast reload, which
        // pass true.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadOrders(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadOrders(true, false);
            }
        });
    }

    /**
     * 加载订单数据
     *
     * @param isRefresh   是否刷新
     * @param showLoading 是否显示等待
     */
    private synchronized void loadOrders(final boolean isRefresh, boolean showLoading) {
        // Load-more with nothing loaded has no cursor to page from, so it just ends the load-more
        // state as failed.
        if (!isRefresh && adapter.getCount() == 0) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        OrderListRequest request = new OrderListRequest(this);
        String startOrderId = isRefresh ? "" : ((ServiceOrder)
                adapter.getItem(adapter.getCount() - 1)).getOrderId();
        request.query(status, startOrderId);
        request.setCallback(new ApiRequest.RequestCallback2<List<ServiceOrder>>() {
            @Override
            public void onFailure(String errorCode, String errorStr, int status) {
                showLongToast(errorStr);
                // Ends whichever gesture started this load so the layout leaves its loading state.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String systime, String strMsg, List<ServiceOrder> orderList) {
                if (isRefresh) {
                    // Only a refresh drops existing rows; a load-more appends to them.
                    adapter.clear();
                }
                adapter.addAll(orderList);

                // The "0" list never pages; other lists allow load-more only when at least one
                // full page of 20 is loaded, so a refresh returning 15 orders disables it and one
                // returning 20 enables it.
                if ("0".equals(status)) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                }

                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else if (orderList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        request.execute(showLoading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the list untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        String orderId = data.getStringExtra("orderId");
        String orderStatus = data.getStringExtra("orderStatus");
        String statusName = data.getStringExtra("orderStatusName");
        for (int i = 0; i < adapter.getCount(); i++) {
            ServiceOrder orderBean = adapter.getItem(i);
            // Only the first order with a matching id is handled; a missing "orderId" matches
            // nothing.
            if (orderBean.getOrderId().equals(orderId)) {
                // Rows that left the current filter are removed: the "0" list drops any order no
                // longer "0", the "1" list drops orders now "2" or "99". On the "1" list a
                // returned "99" removes the row, while on the all list it only changes the row's
                // status.
                if (("0".equals(status) && !"0".equals(orderStatus))
                        || ("1".equals(status) && ("2".equals(orderStatus) || "99".equals(orderStatus)))) {
                    // 状态不相同
                    adapter.remove(orderBean);
                } else {
                    // Status code and name are updated on the cached order, and the adapter is
                    // told to redraw.
                    orderBean.setBalanceStatus(orderStatus);
                    orderBean.setBalanceStatusName(statusName);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initData.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(R.id.emptyLayout);
        // The empty layout is shown whenever the adapter has no orders.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    /**
     * Renders one order per row and routes both the row and its pay button to the single
     * ItemClickListener, which tells them apart by view id.
     */
    private static class OrderAdapter extends ArrayAdapter<ServiceOrder> {

        private LayoutInflater inflater;
        private UserConfig bizHelper;
        private ItemClickListener itemClickListener;
        private Resources resources;

        private OrderAdapter(Context context, ItemClickListener listener) {
            super(context, R.layout.item_order);

            resources = context.getResources();
            bizHelper = UserConfig.getInstance();
            inflater = LayoutInflater.from(context);
            itemClickListener = listener;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets its child views cached in a ViewHolder tag and is scaled once;
            // recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_order, parent, false);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
                holder.payNameText = (TextView) convertView.findViewById(R.id.tv_order_pay_name);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_doctor_status);
                holder.bizImage = (ImageView) convertView.findViewById(R.id.tv_order_img);
                holder.serviceNameText = (TextView) convertView.findViewById(R.id.tv_order_service_name);
                holder.totalText = (TextView) convertView.findViewById(R.id.tv_order_total);
                holder.payButton = (TextView) convertView.findViewById(R.id.tv_order_pay);
                convertView.setTag(holder);

                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ServiceOrder orderBean = getItem(position);
            holder.payNameText.setText(orderBean.getPayName());

            // Pay button and status label are reset on every bind because rows are recycled; the
            // pay button appears only for status "0", and an unknown status hides the label.
            holder.payButton.setVisibility(View.GONE);
            String status = orderBean.getBalanceStatus();
            holder.statusText.setVisibility(View.VISIBLE);
            if ("0".equals(status)) {
                holder.statusText.setText(R.string.order_wait);
                holder.statusText.setTextColor(resources.getColor(R.color.yb_like_red));
                holder.payButton.setVisibility(View.VISIBLE);
            } else if ("1".equals(status)) {
                holder.statusText.setText(R.string.order_paid);
                holder.statusText.setTextColor(resources.getColor(R.color.colorPrimary));
            } else if ("2".equals(status)) {
                holder.statusText.setText(R.string.order_cancel);
                holder.statusText.setTextColor(resources.getColor(R.color.yb_like_yellow));
            } else if ("99".equals(status)) {
                holder.statusText.setText(R.string.order_complete);
                holder.statusText.setTextColor(resources.getColor(R.color.yb_like_blue));
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            holder.serviceNameText.setText(orderBean.getServiceTypeName());
            holder.totalText.setText(orderBean.getTotalView());
            // The icon comes from UserConfig by the order's biz type.
            holder.bizImage.setImageResource(bizHelper.getAvatarRes(orderBean.getBizType()));

            // A new listener per bind captures the current position, so a recycled row never
            // reports the position of its earlier order.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            };
            holder.itemLayout.setOnClickListener(clickListener);
            holder.payButton.setOnClickListener(clickListener);
            return convertView;
        }

        private class ViewHolder {
            LinearLayout itemLayout;
            TextView payNameText;
            TextView statusText;
            ImageView bizImage;
            TextView serviceNameText;
            TextView totalText;
            TextView payButton;
        }
    }

}
