/*
 * Shows the status trace of one referral: initData reads the ReferralMessage passed under the
 * extra key "model", requests its status items by refId through TieredMedicalStateRequest, and
 * fills a StatusTraceAdapter with the result, replacing anything already shown.
 */
package com.zenvator.patient.ui.org.tieredmedical;

import android.widget.ListView;

import app.model2.OrderStatusItem;

import api.ApiRequest;

import referral.TieredMedicalStateRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import java.util.List;

import app.model.ReferralMessage;

import ui.adapter.StatusTraceAdapter;

public class TieredMedicalStateActivity extends BaseActivity{

    private ListView listView;
    private StatusTraceAdapter adapter;
    @Override
    protected void initViews() {
        showTitle(R.string.yb_state_detail, true);
        listView = (ListView)findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        adapter = new StatusTraceAdapter(this);
        listView.setAdapter(adapter);

        // The caller must supply this extra, and its refId is the only parameter sent.
        ReferralMessage tieredMedicalBean = (ReferralMessage)getIntent().getSerializableExtra("model");
        TieredMedicalStateRequest request = new TieredMedicalStateRequest(this);
        request.putParams(tieredMedicalBean.getRefId());
        request.setCallback(new ApiRequest.RequestCallback2<List<OrderStatusItem>>() {
            @Override
            public void onFailure(String s, String s1, int i) {
                showToast(s1);
            }

            @Override
            public void onSuccess(String s, String s1, List<OrderStatusItem> orderStatusItems) {
                // Failures only show a toast and leave the list as it was.
                adapter.clear();
                adapter.addAll(orderStatusItems);
            }
        });
        request.execute(true);
    }

    /**
     * There is no interaction, because the trace is read-only.
     */
    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_divider_none;
    }
}
