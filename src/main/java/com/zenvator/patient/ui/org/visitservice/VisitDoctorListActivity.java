/*
 * Lists the doctors of one room in an organization and returns the tapped doctor to the caller.
 * orgId and roomId come from the launching intent and are sent through DoctorListRequest, and each
 * success replaces the list. A receiver for the "com.zenvator.patient.gyt.push.vip" broadcast is
 * registered in initData and unregistered in onDestroy, and it reloads the list whenever that
 * broadcast arrives.
 */
package com.zenvator.patient.ui.org.visitservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.model.DoctorInfo;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.DoctorAdapter;

import java.util.List;

import app.consult.DoctorListRequest;

public class VisitDoctorListActivity extends BaseActivity {

    private ListView listView;
    private DoctorAdapter adapter;

    private String orgId;
    private String roomId;

    /**
     * Reloads with the orgId and roomId read in initData; registration there happens only after
     * both are set.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    protected void initViews() {
        showTitle(R.string.medical_doctor, true);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        // The empty layout shows the no-doctor message whenever the adapter holds no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        roomId = intent.getStringExtra("roomId");

        adapter = new DoctorAdapter(this);
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        registerReceiver(receiver, filter);
        loadData();
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfo doctor = (DoctorInfo)parent.getItemAtPosition(position);
                // The chosen DoctorInfo goes back under "docBean", the key VisitAddDoctorActivity
                // reads for request code 1.
                Intent returnData = new Intent();
                returnData.putExtra("docBean", doctor);
                setResult(RESULT_OK, returnData);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in initData.
        unregisterReceiver(receiver);
    }

    /**
     * Failures only show a toast and leave any rows already shown.
     */
    public void loadData(){
        DoctorListRequest request = new DoctorListRequest(this);
        request.putParams(orgId, roomId);
        request.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String s, String s1, int i) {
                showToast(s1);
            }

            @Override
            public void onSuccess(String s, String s1, List<DoctorInfo> doctors) {
                adapter.clear();
                adapter.addAll(doctors);
            }
        });

        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }
}
