/*
 * Shows the current tiered medical referral list, loaded whole by TieredMedicalListRequest with
 * pull-to-refresh but no paging. A broadcast receiver, registered in initData for the action from
 * UserConfig.getPushAction(26), reloads the list; onDestroy unregisters it, so the two calls must
 * stay paired. The title bar's right text opens TieredMedicalHistoryListActivity. Tapping an item
 * opens TieredMedicalDetailActivity for a result, and the returned status either removes the row
 * or updates it in place.
 */
package com.zenvator.patient.ui.org.tieredmedical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import referral.TieredMedicalListRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.TieredMedicalAdapter;

import java.util.List;

import app.model.ReferralMessage;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.userconfig.UserConfig;

public class TieredMedicalListActivity extends BaseActivity{

    private TieredMedicalAdapter adapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private TextView rightText;
    /**
     * Created with the activity but registered only in initData; each matching broadcast triggers
     * a full reload with the loading flag set.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData(true);
        }
    };

    @Override
    protected void initViews() {
        showTitle(R.string.msg_fjzl, true);
        rightText = (TextView)findViewById(R.id.tvRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.tiered_medical_history);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        listView = (ListView)findViewById(R.id.list);
        View emptyView = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyView);
        View headerView = new View(this);
        // A blank header that cannot be selected; list positions include it, so clicks resolve
        // items through parent.getItemAtPosition.
        listView.addHeaderView(headerView, null, false);
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(26));
        registerReceiver(receiver, filter);
        adapter = new TieredMedicalAdapter(this);
        listView.setAdapter(adapter);
        loadData(true);
    }

    @Override
    protected void initEvents() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TieredMedicalHistoryListActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes false to execute, unlike the initial and broadcast loads;
                // its outcome closes the refresh state in the callback.
                loadData(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), TieredMedicalDetailActivity.class);
                ReferralMessage tieredMedicalBean = (ReferralMessage) parent.getItemAtPosition(position);
                intent.putExtra("tieredMedicalBean", tieredMedicalBean);
                startActivityForResult(intent, 0);
            }
        });
    }

    private void loadData(boolean show){
        ApiRequest<List<ReferralMessage>> request = new TieredMedicalListRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<List<ReferralMessage>>() {
            @Override
            public void onFailure(String s, String s1, int i) {
                showToast(s1);
                // A failed request still ends the refresh, marked as unsuccessful.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String s, String s1, List<ReferralMessage> tieredMedicalBeans) {
                // Each success replaces the whole list, so a reload never duplicates rows.
                adapter.clear();
                adapter.addAll(tieredMedicalBeans);
                refreshLayout.finishRefresh();
            }
        });
        request.execute(show);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ReferralMessage tieredMedicalBean = (ReferralMessage)data.getSerializableExtra("tieredMedicalBean");
            // A linear scan by refId; only the first match is handled, and the method returns
            // straight after it.
            for (int i = 0; i < adapter.getCount(); i++) {
                ReferralMessage tmb = adapter.getItem(i);
                if (tmb.getRefId().equals(tieredMedicalBean.getRefId())) {
                    // Status "2" drops the item from this list, any other status is updated in place
                    if (tieredMedicalBean.getStatus().equals("2")) {
                        adapter.remove(tmb);
                    } else {
                        // Only the status is copied onto the shown item; the returned item's other
                        // fields are ignored.
                        adapter.getItem(i).setStatus(tieredMedicalBean.getStatus());
                    }
                    // setStatus changes the item directly rather than through the adapter, so the
                    // list has to be told to redraw.
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; without it, the receiver stays registered after
        // the activity is gone.
        unregisterReceiver(receiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }
}
