/*
 * Lists the patient's consultation advice records, fetched in one request by FollowUpListTask,
 * with no paging. Each success replaces the adapter contents, and tapping the empty layout's
 * network-broken area repeats the request. Tapping a row opens ConsultAdviceDetailActivity with
 * the record put into the intent as "consultAdviceBean".
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.health.task.FollowUpListTask;
import app.model.ConsultRecord;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.ConsultAdviceAdapter;

import java.util.List;

public class ConsultAdviceListActivity extends BaseActivity {

    private EmptyLayout emptyLayout;
    private ListView listView;
    private ConsultAdviceAdapter adapter;

    private void loadData() {
        ApiRequest<List<ConsultRecord>> task = new FollowUpListTask(this);
        task.setCallback(new ApiRequest.RequestCallback2<List<ConsultRecord>>() {
            @Override
            public void onSuccess(String method, String message, List<ConsultRecord> data) {
                // Clears before adding, so repeated loads from retries never duplicate rows.
                adapter.clear();
                adapter.addAll(data);
            }

            @Override
            public void onFailure(String method, String message, int errCode) {
                showToast(message);
            }
        });
        // Redraws the empty layout once the request reports it has ended, so its state matches the
        // result.
        task.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        task.execute(true);
    }

    @Override
    protected void initData() {
        adapter = new ConsultAdviceAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initEvents() {
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), ConsultAdviceDetailActivity.class);
                // getItemAtPosition on the AdapterView accounts for the header view, so the
                // position maps to the right record despite the extra first row.
                intent.putExtra("consultAdviceBean",  (ConsultRecord) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_ad_advice, true);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_advice);
        listView.setEmptyView(emptyLayout);
        // An empty, unselectable header view placed above the first row. Because isSelectable is
        // false, taps on it do not reach the item click listener.
        View view = new View(this);
        listView.addHeaderView(view, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_divider_high;
    }
}
