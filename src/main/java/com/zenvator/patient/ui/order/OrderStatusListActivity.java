/*
 * Fetches the status history of the order whose id is in the "orderId" intent extra with an
 * OrderStatusRequest and lists it through StatusTraceAdapter. The list is filled only from the
 * request callback, and the screen has no events of its own.
 */
package com.zenvator.patient.ui.order;

import android.widget.ListView;

import ui.adapter.StatusTraceAdapter;

import api.ApiRequest;

import app.model2.OrderStatusItem;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import java.util.List;

import app.order.request.OrderStatusRequest;

/**
 * 状态列表
 */
public class OrderStatusListActivity extends BaseActivity {

    private ListView statusList;
    private StatusTraceAdapter adapter;

    @Override
    protected void initData() {
        adapter = new StatusTraceAdapter(this);
        statusList.setAdapter(adapter);

        OrderStatusRequest request = new OrderStatusRequest(this);
        request.setOrderId(getIntent().getStringExtra("orderId"));
        request.setCallback(new ApiRequest.RequestCallback2<List<OrderStatusItem>>() {
            @Override
            public void onFailure(String errorCode, String errorStr, int status) {
                showLongToast(errorStr);
            }

            @Override
            public void onSuccess(String systime, String strMsg, List<OrderStatusItem> statusList) {
                // Clearing first makes the response replace whatever the adapter held.
                adapter.clear();
                adapter.addAll(statusList);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_state_detail, true);
        statusList = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_divider_none;
    }

}
