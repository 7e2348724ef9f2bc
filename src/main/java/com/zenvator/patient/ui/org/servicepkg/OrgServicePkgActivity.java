/*
 * Shows an organization's service packages in tabs, one per entry of service_pkg_type_array, and
 * each tab is a pull-to-refresh list. Each tab's root view keeps a PkgTabHolder in its tag, and
 * every method reaches that tab's refresh layout, list and adapter through it. initViews builds
 * the holders, initData then attaches the adapters and loads the first tab, and initEvents hooks
 * up the listeners. The first tab reloads on a broadcast and on RESULT_OK from the detail screen.
 * Other tabs load the first time they are scrolled to while empty.
 */
package com.zenvator.patient.ui.org.servicepkg;

import app.model.PackageDetail;
import app.pkg.PackageListRequest;
import app.userconfig.UserConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DYActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.TabLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import screenscale.ScreenScaleUtils;

public class OrgServicePkgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView rightText;
    private TabPagerAdapter pagerAdapter;

    private String orgId, orgName;

    /**
     * Per-tab state, stored in the tag of the tab's root view; adapter stays null until initData
     * runs.
     */
    private class PkgTabHolder {
        private SmartRefreshLayout refreshLayout;
        private ListView listView;

        private ServicePkgAdapter adapter;
    }

    /**
     * Reloads only the first tab, whatever the intent carries.
     */
    private BroadcastReceiver pkgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadServicePkgs(0, true);
        }
    };

    private void loadServicePkgs(int index, boolean showLoading) {
        // index must be a valid tab, and initData must already have set that tab's adapter, or the
        // success callback has no adapter.
        final PkgTabHolder holder = (PkgTabHolder) pagerAdapter.getTab(index).getView().getTag();
        PackageListRequest request = new PackageListRequest(this);
        // The tab index picks the first parameter: tab 0 sends "1" and every other tab sends "0".
        request.setParams(index == 0 ? "1" : "0", orgId, orgName);
        request.setCallback(new ApiRequest.RequestCallback2<List<PackageDetail>>() {
            @Override
            public void onFailure(String status, String info, int errorCode) {
                showLongToast(info);
                holder.refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String status, String info, List<PackageDetail> itemList) {
                // Clearing before adding replaces the list instead of adding to old results.
                holder.adapter.clear();
                holder.adapter.addAll(itemList);
                holder.refreshLayout.finishRefresh();
            }
        });
        request.execute(showLoading);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixed_tablayout_and_vp;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_pkg) : title, true);

        rightText = findViewById(R.id.tvRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.yb_contact_customer_service);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater inflater = LayoutInflater.from(this);
        String[] tabTitles = getResources().getStringArray(R.array.service_pkg_type_array);
        for (String t : tabTitles) {
            PkgTabHolder holder = new PkgTabHolder();
            // The refresh layout is the inflated root itself, so the tag set on it below is what
            // pagerAdapter.getTab(i).getView() returns.
            View view = inflater.inflate(R.layout.layout_refresh_list, viewPager, false);
            holder.refreshLayout = (SmartRefreshLayout) view;
            holder.listView = (ListView) holder.refreshLayout.findViewById(R.id.list);
            View emptyView = holder.refreshLayout.findViewById(R.id.emptyLayout);
            // The list shows emptyLayout whenever its adapter has no items.
            holder.listView.setEmptyView(emptyView);
            view.setTag(holder);
            pagerAdapter.addTab(t, view);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PkgTabHolder holder = (PkgTabHolder) pagerAdapter.getTab(i).getView().getTag();
            holder.adapter = new ServicePkgAdapter(this);
            holder.listView.setAdapter(holder.adapter);
        }

        IntentFilter filter = new IntentFilter();
        // Listens for the broadcast action that UserConfig returns for 30; the receiver is removed
        // in onDestroy.
        filter.addAction(UserConfig.getPushAction(30));
        registerReceiver(pkgReceiver, filter);

        loadServicePkgs(0, true);
    }

    @Override
    protected void initEvents() {
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DYActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                PkgTabHolder holder = (PkgTabHolder) pagerAdapter.getTab(position).getView().getTag();
                // Loads a tab only while its list is empty; once it has items, only
                // pull-to-refresh reloads it.
                if (holder.adapter.isEmpty()) {
                    loadServicePkgs(position, true);
                }
            }
        });

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PkgTabHolder holder = (PkgTabHolder) pagerAdapter.getTab(i).getView().getTag();
            // A final copy of i so that each refresh listener reloads its own tab.
            final int position = i;
            holder.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    loadServicePkgs(position, false);
                }
            });
            holder.listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK from the detail screen reloads only the first tab.
            loadServicePkgs(0, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pkgReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PackageDetail servicePkg = (PackageDetail) parent.getItemAtPosition(position);
        Intent intent = new Intent(view.getContext(), OrgServicePkgInfoActivity.class);
        intent.putExtra("service_pkg", servicePkg);
        startActivityForResult(intent, 0);
    }

    /**
     * Binds PackageDetail items to rows, reusing row views through a holder kept in each row's
     * tag.
     */
    public static class ServicePkgAdapter extends ArrayAdapter<PackageDetail> {
        private LayoutInflater inflater;
        private String[] buyStatusNames;

        public ServicePkgAdapter(Context context) {
            super(context, R.layout.item_org_pkg_service);
            inflater = LayoutInflater.from(getContext());
            buyStatusNames = context.getResources().getStringArray(R.array.buy_status);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServicePkgHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_org_pkg_service, parent, false);
                holder = new ServicePkgHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_img_url);
                holder.pkgName = (TextView) convertView.findViewById(R.id.tv_pkg_name);
                holder.intro = (TextView) convertView.findViewById(R.id.tv_intro);
                holder.pkgStatus = (TextView) convertView.findViewById(R.id.tv_status);
                holder.validDays = (TextView) convertView.findViewById(R.id.tv_valid_days);

                convertView.setTag(holder);

                // Scaling runs only on a newly inflated row; recycled rows are already scaled.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ServicePkgHolder) convertView.getTag();
            }

            PackageDetail servicePkg = getItem(position);

            holder.pkgName.setText(servicePkg.getPkgName());
            holder.intro.setText(servicePkg.getIntro());

            BitmapUtils.displayImage(holder.image, servicePkg.getImgUrl(), R.drawable.service_pkg_item);

            // A missing or unparsable status counts as 0 and shows blank text. Other values index
            // buy_status, and status 2 also gets its own color; for example, "2" shows
            // buyStatusNames[2].
            int pkgStatus = FormatUtils.parseIntOrDefault(servicePkg.getStatus(), 0);
            String statusColor = "#666666";
            if (pkgStatus == 2) {
                statusColor = "#FF5C5C";
            }
            holder.pkgStatus.setTextColor(Color.parseColor(statusColor));
            holder.pkgStatus.setText(pkgStatus == 0 ? "" : buyStatusNames[pkgStatus]);

            // A missing or unparsable value becomes -1, and only positive values show; for
            // example, "30" is shown in yb_param_valid_days, while "0" shows nothing.
            int validDays = FormatUtils.parseIntOrDefault(servicePkg.getValidDays(), -1);
            holder.validDays.setText(validDays > 0 ? getContext().getString(R.string.yb_param_valid_days, servicePkg.getValidDays()) : "");

            return convertView;
        }

        private class ServicePkgHolder {
            ImageView image;
            TextView pkgName, intro, pkgStatus, validDays;
        }
    }
}
