/*
 * Lists institutions in a single pull-to-refresh list. When the intent has no orgId it shows the
 * top-level list; otherwise it shows the sub-organisations of that orgId. Both requests share one
 * callback, which replaces the adapter's contents and ends the refresh animation. The title comes
 * from the title extra or falls back to a default string. Tapping a row opens OrgDetailActivity
 * for that institution.
 */
package com.zenvator.patient.ui.consult;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.org.OrgDetailActivity;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.OrgAdapter;

import java.util.List;

import app.model.Institution;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.api.InstitutionListRequest;
import app.api.SubOrgListRequest;

public class MyOrgListActivity extends BaseActivity{
    private ListView listView;
    private SmartRefreshLayout refreshLayout;

    private OrgAdapter orgAdapter;
    private String orgId;

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing orgId extra selects
     * InstitutionListRequest. Any other value is sent with SubOrgListRequest.
     */
    private void loadOrgs(boolean showLoading){
        if(TextUtils.isEmpty(orgId)) {
            ApiRequest<List<Institution>> api = new InstitutionListRequest(this);
            api.setCallback(orgListCallback);
            api.execute(showLoading);
        }else{
            SubOrgListRequest api = new SubOrgListRequest(this);
            api.putOrgId(orgId);
            api.setCallback(orgListCallback);
            api.execute(showLoading);
        }
    }

    /**
     * A single field serves both request types. It calls refreshLayout even when the first load
     * fails, so initViews must have run before any request completes.
     */
    private ApiRequest.RequestCallback2<List<Institution>> orgListCallback = new ApiRequest.RequestCallback2<List<Institution>>() {
        @Override
        public void onFailure(String resultCode, String errString, int off) {
            showLongToast(errString);
            refreshLayout.finishRefresh(false);
        }

        @Override
        public void onSuccess(String resultCode, String resultMsg, List<Institution> data) {
            // The list is cleared before adding, so every successful load replaces the list rather
            // than appending to it.
            orgAdapter.clear();
            orgAdapter.addAll(data);
            refreshLayout.finishRefresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView)findViewById(R.id.list);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.org_related_no_data);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // orgId is read before loadOrgs runs below, because loadOrgs branches on it.
        orgId = intent.getStringExtra("orgId");
        String title = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            showTitle(title, true);
        }else {
            showTitle(R.string.medical_service, true);
        }

        orgAdapter = new OrgAdapter(this);
        listView.setAdapter(orgAdapter);

        // The first load shows loading; a later pull refresh calls loadOrgs(false) instead.
        loadOrgs(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadOrgs(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Institution element = (Institution)parent.getItemAtPosition(position);
                intent.setClass(parent.getContext(), OrgDetailActivity.class);
                // The id, short name and logo are passed as three separate extras rather than the
                // whole Institution.
                intent.putExtra("orgId", element.getId());
                intent.putExtra("name", element.getShortName());
                intent.putExtra("logo", element.getOrgLogo());
                startActivity(intent);
            }
        });
    }
}
