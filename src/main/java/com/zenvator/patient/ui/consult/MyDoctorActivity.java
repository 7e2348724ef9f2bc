/*
 * Shows two tabs of doctors in a ViewPager: a consult list fetched whole in one request, and an
 * attention list fetched in pages of 20. Each tab is a SmartRefreshLayout wrapping a ListView with
 * its own DoctorAdapter, and the same activity handles row clicks for both lists. initData relies
 * on the views found in initViews, and initEvents relies on the adapters made in initData. Push
 * broadcasts registered in initData reload the lists until onDestroy unregisters them. Tapping a
 * row in either list opens DoctorInfoActivity with that DoctorInfo.
 */
package com.zenvator.patient.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.TabLayout;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.DoctorAdapter;

import java.util.List;

import app.model.DoctorInfo;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.api.AttentionDoctorList;
import app.api.MoreDoctorListRequest;

public class MyDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private ListView consultListView;
    private SmartRefreshLayout consultRefreshLayout;
    private DoctorAdapter consultAdapter;

    private ListView attentionListView;
    private SmartRefreshLayout attentionRefreshLayout;
    private DoctorAdapter attentionAdapter;

    private ImageView addButton;

    /**
     * On the vip or consult-change actions, both adapters are emptied and the consult list is
     * fetched again. For every registered action, including attention change, the attention list
     * then reloads its first page with loading shown. Clearing the attention adapter here empties
     * that tab at once, before the reload's own clear on success.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zenvator.patient.gyt.push.vip".equals(action) || "com.zenvator.patient.gyt.push.consult.change".equals(action)) {
                consultAdapter.clear();
                loadConsultDoctors();
                attentionAdapter.clear();
            }
            loadAttentionDoctors(true, true);
        }
    };

    /**
     * With firstPage true, page 1 is requested and the result replaces the list. Otherwise the
     * next page follows from how many doctors are already loaded. On failure, the refresh or
     * load-more animation that matches the call is ended with a failure flag. The loading flag is
     * handed to execute.
     */
    private void loadAttentionDoctors(final boolean firstPage, boolean loading){
        AttentionDoctorList api = new AttentionDoctorList(this);
        int page = 1;
        // The division is integer division. For example, with 40 doctors loaded, page becomes 1 +
        // 40 / 20 = 3.
        if(!firstPage) {
            // pages hold 20 doctors each
            page += attentionAdapter.getCount() / 20;
        }
        api.requestPage(page);
        api.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String resultCode, String errMsg, int off) {
                showLongToast(errMsg);
                if (firstPage) {
                    attentionRefreshLayout.finishRefresh(false);
                }else{
                    attentionRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String resultCode, String resultMsg, List<DoctorInfo> data) {
                if (firstPage) {
                    attentionAdapter.clear();
                }
                attentionAdapter.addAll(data);
                // Load-more stays enabled only once at least 20 doctors are listed, so a first
                // page of, say, 12 turns it off.
                attentionRefreshLayout.setEnableLoadMore(attentionAdapter.getCount() >= 20);
                if (firstPage) {
                    attentionRefreshLayout.finishRefresh();
                }else if(data.size() < 20) {
                    attentionRefreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    attentionRefreshLayout.finishLoadMore();
                }
            }
        });
        api.execute(loading);
    }

    /**
     * Fetches the whole consult list in one unpaged request, always with loading shown. On success
     * the list is replaced; on failure only the pull-refresh animation is ended, with a failure
     * flag.
     */
    private void loadConsultDoctors() {
        ApiRequest<List<DoctorInfo>> api = new MoreDoctorListRequest(this);
        api.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String resultCode, String errMsg, int off) {
                showLongToast(errMsg);
                consultRefreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String resultCode, String resultMsg, List<DoctorInfo> data) {
                consultAdapter.clear();
                consultAdapter.addAll(data);
                consultRefreshLayout.finishRefresh();
            }
        });
        api.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixed_tablayout_and_vp;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.consult_my_doctor, true);

        addButton = (ImageView) findViewById(R.id.ivRight);
        addButton.setImageResource(R.drawable.yb_title_add_selector);
        // The add button shows only when the launching intent carries addable set to true; if the
        // extra is absent, it defaults to false and the button is hidden.
        addButton.setVisibility(getIntent().getBooleanExtra("addable", false) ? View.VISIBLE : View.GONE);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater inflater = LayoutInflater.from(this);

        // The page is inflated with the pager as parent for layout params but not attached to it;
        // the view is only handed to pagerAdapter below.
        View tabView = inflater.inflate(R.layout.layout_refresh_list, viewPager, false);
        // The root of layout_refresh_list is cast directly, so that layout's root must be a
        // SmartRefreshLayout.
        consultRefreshLayout = (SmartRefreshLayout) tabView;
        consultListView = (ListView) consultRefreshLayout.findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) consultRefreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        consultListView.setEmptyView(emptyLayout);

        tabView = inflater.inflate(R.layout.layout_refresh_list, viewPager, false);
        attentionRefreshLayout = (SmartRefreshLayout) tabView;
        attentionListView = (ListView) attentionRefreshLayout.findViewById(R.id.list);
        emptyLayout = (EmptyLayout) attentionRefreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        attentionListView.setEmptyView(emptyLayout);

        // The order of the tabs fixes their positions: 0 is consult and 1 is attention, which is
        // what the page listener in initEvents tests.
        pagerAdapter.addTab(getString(R.string.my_doctor_consult), consultRefreshLayout);
        pagerAdapter.addTab(getString(R.string.my_doctor_attention), attentionRefreshLayout);

    }

    @Override
    protected void initData() {
        consultAdapter = new DoctorAdapter(this);
        consultListView.setAdapter(consultAdapter);

        attentionAdapter = new DoctorAdapter(this);
        attentionListView.setAdapter(attentionAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        filter.addAction("com.zenvator.patient.gyt.push.consult.change");
        filter.addAction("com.zenvator.patient.gyt.push.attention.change");
        // Registered here and unregistered in onDestroy. The receiver uses both adapters, so it is
        // registered only after they exist.
        registerReceiver(pushReceiver, filter);

        // Only the consult tab loads up front; the attention tab loads when its page is scrolled
        // to while its adapter is empty.
        loadConsultDoctors();
    }

    @Override
    protected void initEvents() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A tab loads its first page whenever a scroll reports its position while its
                // adapter has no rows.
                if(position == 0 && consultAdapter.isEmpty()){
                    loadConsultDoctors();
                }else if(position == 1 && attentionAdapter.isEmpty()){
                    loadAttentionDoctors(true, true);
                }
            }
        });
        consultRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadConsultDoctors();
            }
        });
        // A pull refresh reloads page 1 with loading shown, while load-more asks for the next page
        // without the loading flag.
        attentionRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAttentionDoctors(true, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadAttentionDoctors(false, false);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AddDoctorActivity.class));
            }
        });

        // Both lists send clicks to onItemClick below, which reads the row from whichever list was
        // tapped.
        consultListView.setOnItemClickListener(this);
        attentionListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initData.
        unregisterReceiver(pushReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is the DoctorInfo from the tapped list's adapter. Putting it in the intent
        // requires DoctorInfo to be Parcelable or Serializable.
        DoctorInfo doctor = (DoctorInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        intent.putExtra("doctor_bean", doctor);
        startActivity(intent);
    }
}
