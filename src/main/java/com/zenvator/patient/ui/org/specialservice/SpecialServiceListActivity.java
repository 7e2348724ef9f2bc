/*
 * Lists an organization's special services by name and opens SpecialServiceDetailActivity for the
 * one tapped. initData reads the title and the org id, name and avatar from the intent, attaches
 * ServiceAdapter to the list set up in initViews and calls loadData. loadData fetches the services
 * for the org id and appends them to the adapter, then refreshes the empty view when the request
 * ends. Tapping the empty view's network-broken state calls loadData again.
 */
package com.zenvator.patient.ui.org.specialservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiRequest;
import app.model.PackageService;
import service.SpecialServiceListRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import screenscale.ScreenScaleUtils;

public class SpecialServiceListActivity extends BaseActivity {
    private ListView listView;
    private EmptyLayout emptyLayout;

    private ServiceAdapter adapter;
    /**
     * Org fields from the intent. orgId is the request parameter, and all three are copied onto
     * the tapped service for the detail screen.
     */
    private String orgId;
    private String orgName;
    private String orgAvatar;

    private void loadData() {
        SpecialServiceListRequest request = new SpecialServiceListRequest(this);
        request.setParams(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<PackageService>>() {
            @Override
            public void onFailure(String s, String s1, int i) {
                // A failure only shows the message; the empty view covers how an empty list looks.
                showLongToast(s1);
            }

            @Override
            public void onSuccess(String msg, String successMsg, List<PackageService> list) {
                // A null list adds nothing; results are appended to what the adapter already
                // holds.
                if(null != list) {
                    adapter.addAll(list);
                }
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty view after the request so that it matches the current list.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            // A missing or empty title extra falls back to the msg_txfw string.
            title = getString(R.string.msg_txfw);
        }
        showTitle(title, true);
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        orgAvatar = intent.getStringExtra("orgAvatar");
        adapter = new ServiceAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.out_patient_no_data);
        // The empty view shows the out_patient_no_data text whenever the list has no rows.
        listView.setEmptyView(emptyLayout);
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
                Intent intent = new Intent(parent.getContext(), SpecialServiceDetailActivity.class);
                PackageService service = (PackageService) parent.getItemAtPosition(position);
                // The tapped service gets this org's id, name and avatar before it is passed on,
                // because the detail screen uses them for its requests and for the pay screen.
                service.setOrgId(orgId);
                service.setOrgShortName(orgName);
                service.setOrgLogo(orgAvatar);
                intent.putExtra("specialService", service);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    private class ServiceAdapter extends ArrayAdapter<PackageService> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and scaled only when none is recycled; otherwise the tagged holder
            // is reused.
            if(null == convertView) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_special_service, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_service_name);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PackageService service = getItem(position);
            holder.nameView.setText(service.getServiceName());
            return convertView;
        }

        /**
         * 构造方法
         *
         * @param context 上下文
         */
        private ServiceAdapter(Context context) {
            // Rows come from getView, not from this layout id in the superclass.
            super(context, R.layout.item_special_service);
        }

        private class ViewHolder {
            TextView nameView;
        }
    }


}
