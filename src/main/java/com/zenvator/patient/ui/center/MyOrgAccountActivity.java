/*
 * Loads the user's organisation accounts once from the server and lists each with its logo, names,
 * amount, percentage and an optional status marker. initData attaches the adapter and starts the
 * request; the empty layout's net-broken click starts the same request again. A success appends
 * the returned rows to the adapter, a failure shows the message as a toast, and after either the
 * empty layout is redrawn.
 */
package com.zenvator.patient.ui.center;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.OrgIncome;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import patient.request.OrgAccountRequest;

import screenscale.ScreenScaleUtils;

/**
 * 我的机构账户
 */

public class MyOrgAccountActivity extends BaseActivity {
    private ListView listView;
    private OrgAccountAdapter adapter;
    private EmptyLayout emptyLayout;

    @Override
    protected void initEvents() {
        // Lets the user retry from the empty layout; it calls the same loadData as the first load.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter must be attached before loadData, since the success callback adds to it.
        adapter = new OrgAccountAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        ApiRequest<List<OrgIncome>> request = new OrgAccountRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<List<OrgIncome>>() {
            @Override
            public void onFailure(String code, String msg, int status) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String serverTime, String msg, List<OrgIncome> list) {
                // Appends without clearing first, so each successful call adds its rows after any
                // already shown.
                adapter.addAll(list);
            }
        });
        // Runs after the request finishes, so the empty layout is redrawn to reflect the new
        // state.
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        // True is the same dialog flag the history screen passes on its first load.
        request.execute(true);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.org_account, true);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.org_service_haveno);
        // Shown by the ListView whenever the adapter holds no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    /**
     * Draws OrgIncome rows using a cached view holder, the same pattern as the history list.
     */
    private static class OrgAccountAdapter extends ArrayAdapter<OrgIncome> {
        private LayoutInflater inflater;

        private OrgAccountAdapter(Context context) {
            super(context, R.layout.item_org_account);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrgAccountViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_org_account, parent, false);
                viewHolder = new OrgAccountViewHolder();
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.img_org_logo);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_org_name);
                viewHolder.accountType = (TextView) convertView.findViewById(R.id.tv_account_type);
                viewHolder.singlePayText = (TextView) convertView.findViewById(R.id.tv_account_single_pay_top);
                viewHolder.percentText = (TextView) convertView.findViewById(R.id.tv_account_single_percent);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_my_org_status);
                convertView.setTag(viewHolder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (OrgAccountViewHolder) convertView.getTag();
            }
            OrgIncome item = getItem(position);
            BitmapUtils.displayImage(viewHolder.logo, item.getOrgLogo(), R.drawable.yb_default_org);
            viewHolder.name.setText(item.getOrgShortName());
            viewHolder.accountType.setText(item.getPackageName());

            String money = item.getMoney();
            // Missing amounts show the placeholder string; otherwise the amount fills the currency
            // format string.
            if (TextUtils.isEmpty(money)) {
                viewHolder.singlePayText.setText(R.string.yb_wu);
            } else {
                viewHolder.singlePayText.setText(getContext().getString(R.string.yb_rmb_param, money));
            }
            String percent = item.getPercent();
            if (TextUtils.isEmpty(percent)) {
                viewHolder.percentText.setText(R.string.yb_wu);
            } else {
                // The percentage is shown as stored plus a sign, e.g. "15" becomes "15%".
                viewHolder.percentText.setText(percent + "%");
            }
            String orgStatus = item.getOrgStatus();
            // The status marker is hidden only when the organisation status is exactly "1"; any
            // other value, including null, shows it.
            viewHolder.statusText.setVisibility("1".equals(orgStatus) ? View.GONE : View.VISIBLE);
            return convertView;
        }

        private class OrgAccountViewHolder {
            ImageView logo;
            TextView name;
            TextView accountType;
            TextView singlePayText;
            TextView percentText;
            TextView statusText;
        }
    }
}
