/*
 * Shows an organization's departments as tabs, one page per clinic, with each page listing that
 * clinic's rooms. initData reads the organization from the intent, binds ClinicPagerAdapter to the
 * ViewPager and TabLayout, and starts the first load. loadClinics fills the pager from
 * ClinicRoomTask; it runs on start, on retry from the empty view and on pull-to-refresh. Tapping a
 * room opens the doctor list for that room and clinic, and the search bar opens the doctor search.
 * A RESULT_OK from either child screen closes this one with the same result.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model2.RoomItem;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.TabLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.RoomListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model.Clinic;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.appointment.ClinicRoomTask;

/**
 * 综合医院预约挂号界面（按第一层种类找科室）
 */

public class BookRegTypeRoomActivity extends BaseActivity {
    /**
     * The three organization values come from the launching intent and are forwarded to the search
     * and doctor-list screens.
     */
    private String orgId;
    private String orgName;
    private String orgAvatar;
    private ClinicPagerAdapter clinicPagerAdapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View searchLayout;

    /**
     * showProgress goes straight to execute: the first load and the retry pass true, and
     * pull-to-refresh passes false.
     */
    private void loadClinics(boolean showProgress) {
        ClinicRoomTask clinicRoomTask = new ClinicRoomTask(this);
        clinicRoomTask.addParams(orgId, "0");
        clinicRoomTask.setCallback(new ApiRequest.RequestCallback2<List<Clinic>>() {
            @Override
            public void onFailure(String taskCode, String errorMsg, int errorCode) {
                showLongToast(errorMsg);
                // Passing false ends the pull-to-refresh as failed; the old pages stay, because
                // the adapter is not touched on failure.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String taskCode, String tip, List<Clinic> dataList) {
                // setClinics clears its own list as well, so after these two calls the pager holds
                // exactly the new clinics.
                clinicPagerAdapter.clear();
                clinicPagerAdapter.setClinics(dataList);
                // Jumps back to the first tab so the current page index stays valid for the new
                // list, which may be shorter.
                viewPager.setCurrentItem(0);
                // The empty view is toggled by hand here, not through a ListView empty view: an
                // empty list shows it, and three clinics hide it.
                emptyLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
            }
        });
        clinicRoomTask.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        clinicRoomTask.execute(showProgress);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        orgAvatar = intent.getStringExtra("orgAvatar");

        clinicPagerAdapter = new ClinicPagerAdapter(this);
        viewPager.setAdapter(clinicPagerAdapter);
        // The tabs take their titles from getPageTitle, so they follow the adapter after each
        // notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);

        loadClinics(true);
    }

    @Override
    protected void initEvents() {
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadClinics(true);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BookRegSearchDoctorActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("orgAvatar", orgAvatar);
                startActivityForResult(intent, 0);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh header stays visible until one of the two callbacks calls
                // finishRefresh.
                loadClinics(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the doctor list or the search screen unwinds this screen too, passing the
        // same result to its caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_yygh, true);

        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.appt_type_no_result);
        searchLayout = findViewById(R.id.ll_search);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_view);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_reg_type_room;
    }

    /**
     * Builds one list page per Clinic; each page view is created in instantiateItem and is itself
     * the key the ViewPager tracks.
     */
    private class ClinicPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<Clinic> clinics = new ArrayList<>();
        private Context context;

        ClinicPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not reach the pager.
         */
        public void setClinics(List<Clinic> clinics) {
            this.clinics.clear();
            this.clinics.addAll(clinics);
            this.notifyDataSetChanged();
        }

        public void clear() {
            clinics.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return clinics.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab title for each page; position must fall within the current clinics list.
            return clinics.get(position).getClinicName();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly below.
            View view = inflater.inflate(R.layout.layout_list, container, false);
            ListView listView = (ListView) view.findViewById(R.id.list);

            ArrayAdapter<RoomItem> adapter = new RoomListAdapter(context);
            // Captured as final so this page's click listener always uses its own clinic.
            final Clinic clinic = clinics.get(position);
            adapter.addAll(clinic.getRoomList());
            listView.setAdapter(adapter);
            EmptyLayout emptyLayout = (EmptyLayout) view.findViewById(R.id.emptyLayout);
            emptyLayout.setCheckNetwork(false);
            // Each page has its own empty view, shown when that clinic's room list is empty.
            listView.setEmptyView(emptyLayout);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    RoomItem item = (RoomItem) parent.getItemAtPosition(position);
                    Intent intent = new Intent(v.getContext(), BookRegDoctorListActivity.class);
                    intent.putExtra("title", item.getRoomOrgName());
                    intent.putExtra("roomId", item.getRoomOrgId());
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("orgName", orgName);
                    // clinicId comes from the page's clinic, while roomId and title come from the
                    // tapped room.
                    intent.putExtra("clinicId", clinic.getClinicId());
                    startActivityForResult(intent, 0);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so a reload never leaves stale room lists on screen.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}
