/*
 * Shows the patient's account balance, avatar and a paged list of service orders. Paging uses the
 * last order id as a cursor: a refresh sends an empty id and clears the list, and a load-more
 * sends the id of the last loaded order and appends. Pages are taken as 20 orders: load-more is
 * enabled while 20 or more orders are held, and a load-more page under 20 ends with no more data.
 * The first load runs with the request animation; pull-to-refresh and load-more run without it.
 */
package com.zenvator.patient.ui.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import app.model.ServiceOrder;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import patient.request.OrderListRequest;

import screenscale.ScreenScaleUtils;

public class PaymentHistoryActivity extends BaseActivity {

    private ImageView payIcon;
    private TextView payAmountView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;

    private PaymentAdapter adapter;

    /**
     * 获取服务订单
     * @param refresh               刷新/加载更多
     * @param requestAnimator       请求动画
     */
    private void loadPayments(final boolean refresh, boolean requestAnimator) {
        OrderListRequest request = new OrderListRequest(this);
        // adapter.lastOrderId() also returns "" when the list is empty, the same as a refresh.
        request.setOrderId(refresh ? "" : adapter.lastOrderId());
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {

            @Override
            public void onFailure(String code, String message, int requestId) {
                // Failure ends whichever gesture started the request with a failed state and
                // leaves the list unchanged.
                showToast(message);
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String code, String message, Map<String, Object> map) {
                if (refresh) {
                    // Clearing only on refresh is what makes load-more append.
                    adapter.clear();
                }
                // 余额
                payAmountView.setText(String.valueOf(map.get("patientAccount")));
                // 头像
                String icon = getSession().getDownloadUrl(getSession().getUserValue("userId"),0, map.get("headSculpture").toString());
                BitmapUtils.displayImage(payIcon, icon, R.drawable.yb_default_patient);
                // 订单
                List<ServiceOrder> dataList = (List<ServiceOrder>) map.get("orderList");
                adapter.addAll(dataList);
                // Based on the total held, not the page. For example, a refresh of 12 orders
                // leaves load-more off, while 20 turns it on; a later load-more returning 7 ends
                // with no more data.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (dataList.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.execute(requestAnimator);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_history;
    }

    @Override
    protected void initData() {
        adapter = new PaymentAdapter(this);
        listView.setAdapter(adapter);
        loadPayments(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPayments(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPayments(true, false);
            }
        });
    }

    @Override
    protected void initViews() {
        showTitle(R.string.payment_history, true);
        payAmountView = findViewById(R.id.iv_pay_amount);
        payIcon = findViewById(R.id.iv_pay_icon);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        // Kept local because it is used only as the list's empty view.
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.payment_history_no_data);
        listView.setEmptyView(emptyLayout);
    }

    private class PaymentAdapter extends ArrayAdapter<ServiceOrder> {

        private LayoutInflater inflater;

        /** 最后一个订单号 */
        private String lastOrderId() {
            // Returns "" for an empty list, otherwise the id of the last order, which becomes the
            // cursor for the next page.
            return isEmpty() ? "" : getItem(getCount() - 1).getOrderId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaymentViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new PaymentViewHolder();
                convertView = inflater.inflate(R.layout.item_payment_history, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_pay_name);
                viewHolder.totalView = (TextView) convertView.findViewById(R.id.tv_pay_total);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_pay_date);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_pay_desc);
                viewHolder.stateView = (TextView) convertView.findViewById(R.id.tv_pay_state);
                convertView.setTag(viewHolder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (PaymentViewHolder) convertView.getTag();
            }

            ServiceOrder order = getItem(position);
            viewHolder.totalView.setText(order.getTotalView());
            viewHolder.nameView.setText(order.getServiceTypeName());
            viewHolder.descView.setText(order.getServiceName());
            // The creation time is formatted down to the minute.
            viewHolder.dateView.setText(DateUtils.formatDateTimeMinute(order.getCreateTime()));
            viewHolder.stateView.setText(order.getBalanceStatusName());
            return convertView;
        }

        private PaymentAdapter(Context context) {
            // The layout id given to ArrayAdapter is the same one getView inflates itself.
            super(context, R.layout.item_payment_history);
            inflater = LayoutInflater.from(context);
        }

        private class PaymentViewHolder {
            TextView totalView, nameView, dateView, descView, stateView;
        }
    }
}
