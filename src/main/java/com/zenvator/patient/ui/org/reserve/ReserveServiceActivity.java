/*
 * Shows an organization's reservations and the service packages bought there, both filled by one
 * request in loadReserves. The reservations go to ReserveListAdapter, and the packages go to
 * PackagePagerAdapter, where each page holds a ReserveKindAdapter listing that package's services.
 * Tapping a service first checks the user's auth status, then opens either the booking screen or
 * the real-name screen. Child screens are started for a result with request codes 0 (one
 * reservation changed), 1 (new booking) and 2 (whole list returned), and onActivityResult acts on
 * each code. initData and initEvents use the views found in initViews, so initViews must run
 * before them.
 */
package com.zenvator.patient.ui.org.reserve;

import app.dialog.OptionPickerDialog;
import app.model.ReserveListResult;
import app.model.ReserveRecord;
import app.reserve.ReserveHomeTask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.TabLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import patient.request.AuthStatusRequest;

import java.util.ArrayList;
import java.util.List;

import screenscale.ScreenScaleUtils;

public class ReserveServiceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout reservePkgLayout;
    private RecyclerView reserveList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SmartRefreshLayout refreshLayout;
    private TextView rightText;
    private View reserveLabel;

    private ReserveListAdapter listAdapter;
    private PackagePagerAdapter pagerAdapter;

    /**
     * Read from the intent in initData and passed to every request and child screen; stays null if
     * the extra is absent.
     */
    private String orgId;

    /**
     * Fetches reservations and packages together for orgId. showLoading is true for the first load
     * and after a new booking, and false for pull-to-refresh, where the refresh header already
     * shows progress. Both callbacks end the refresh, so a failed reload does not leave the header
     * spinning.
     */
    private void loadReserves(boolean showLoading) {
        ReserveHomeTask task = new ReserveHomeTask(this);
        task.setOrgId(orgId);
        task.setCallback(new ApiRequest.RequestCallback2<ReserveListResult>() {
            @Override
            public void onFailure(String status, String info, int errorCode) {
                showLongToast(info);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String status, String info, ReserveListResult reserveList) {
                listAdapter.setReserves(reserveList.getReserveBeanList());
                pagerAdapter.setPackages(reserveList.getPackageList());
                // The package area is hidden when the package list is empty; getCount also returns
                // 0 for a null list, so a null list hides it too.
                reservePkgLayout.setVisibility(pagerAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                refreshLayout.finishRefresh();
            }
        });
        task.execute(showLoading);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve_service;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        // Falls back to the default reservation title when the extra is missing or empty.
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_reserve) : title, true);
        rightText = findViewById(R.id.tvRight);
        rightText.setText(R.string.reserve_consult_label);
        rightText.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refresh_view);
        reserveLabel = findViewById(R.id.ll_reserve_label);
        reserveList = findViewById(R.id.lv_reserve);
        reservePkgLayout = findViewById(R.id.ll_reserve_pk);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Must be set before loadReserves runs below, because the task reads it.
        orgId = getIntent().getStringExtra("orgId");
        listAdapter = new ReserveListAdapter(this);
        reserveList.setLayoutManager(new LinearLayoutManager(this));
        reserveList.setAdapter(listAdapter);

        pagerAdapter = new PackagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from the pager's page titles, which are the package names.
        tabLayout.setupWithViewPager(viewPager);

        loadReserves(true);
    }

    @Override
    public void initEvents() {
        rightText.setOnClickListener(this);
        reserveLabel.setOnClickListener(this);

        /**
         * 下拉刷新事件监听
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadReserves(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == rightText) {
            // The right text opens a picker filled from yb_customer_service_content. The chosen
            // value is appended to "tel:" and sent with ACTION_DIAL, which opens the dialer with
            // the number filled in rather than placing the call.
            final OptionPickerDialog dialog = new OptionPickerDialog(this, getString(R.string.yb_customer_service_dialog_title));
            dialog.setItems(R.array.yb_customer_service_content);
            dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position, String value) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
                    startActivity(intent);
                }
            });
            dialog.show();

        } else if (v == reserveLabel) {
            Intent intent = new Intent(this, ReserveListActivity.class);
            intent.putExtra("orgId", orgId);
            // Sends the number of reservations shown now. Request code 2 makes onActivityResult
            // replace this list with the one the list screen returns.
            intent.putExtra("size", listAdapter.getItemCount());
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled child screen leaves the lists as they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Code 0 comes from the detail screen opened for an existing item, and only
                    // that item's status is updated.
                    ReserveRecord record = (ReserveRecord) data.getSerializableExtra("reserveBean");
                    listAdapter.updateReserve(record);
                    break;
                case 1:
                    // Code 1 follows a new booking, so both lists are reloaded from the server
                    // with the loading indicator.
                    loadReserves(true);
                    break;
                case 2:
                    // 我的预约
                    @SuppressWarnings("unchecked")
                    ArrayList<ReserveRecord> reserveList = (ArrayList<ReserveRecord>) data.getSerializableExtra("reserveBeans");
                    // Code 2 replaces the whole list with the one ReserveListActivity returns
                    // under "reserveBeans".
                    listAdapter.setReserves(reserveList);
                default:
                    break;
            }
        }
    }

    /**
     * Lists the user's reservations. Each row opens ReserveInfoActivity with request code 0, so a
     * status change made there comes back through updateReserve.
     */
    private class ReserveListAdapter extends RecyclerView.Adapter<ReserveListAdapter.ReserveItemHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<ReserveRecord> reserves;

        private ReserveListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setReserves(List<ReserveRecord> reserves) {
            // Keeps the given list object itself, not a copy; updateReserve later changes its
            // items in place. A null list is allowed and shows as empty.
            this.reserves = reserves;
            notifyDataSetChanged();
        }

        /**
         * Finds the first item with the same reserveId and copies only its status. It does nothing
         * if no list is set, and it needs a record whose reserveId is not null, since equals is
         * called on it.
         */
        private void updateReserve(ReserveRecord record) {
            if (this.reserves == null) return;
            for (int i = 0; i < this.reserves.size(); i++) {
                if (record.getReserveId().equals(this.reserves.get(i).getReserveId())) {
                    this.reserves.get(i).setStatus(record.getStatus());
                    break;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public ReserveItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_reserve, parent, false);
            ScreenScaleUtils.scaleView(view);
            return new ReserveItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReserveItemHolder holder, int position) {
            final ReserveRecord record = reserves.get(position);

            holder.hospitalName.setText(record.getHospitalName());
            // The service id minus 17 is the index into reserve_type; for example, service id 18
            // shows item 1.
            holder.reserveType.setText(FormatUtils.getArrayItem(context, R.array.reserve_type, record.getServiceId() - 17));
            holder.reserveDate.setText(DateUtils.normalizeDate(record.getCreateTime()));
            // A negative status, such as the -1 given to new records in ReserveKindAdapter, shows
            // blank text instead of indexing reserve_status.
            if (record.getStatus() >= 0) {
                holder.reserveStatus.setText(
                        FormatUtils.getArrayItem(context, R.array.reserve_status, record.getStatus()));
            } else {
                holder.reserveStatus.setText("");
            }

            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReserveInfoActivity.class);
                    intent.putExtra("reserveBean", record);
                    intent.putExtra("orgId", orgId);
                    startActivityForResult(intent, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reserves == null ? 0 : reserves.size();
        }

        private class ReserveItemHolder extends RecyclerView.ViewHolder {
            TextView hospitalName, reserveType, reserveDate, reserveStatus;

            private ReserveItemHolder(View view) {
                super(view);
                hospitalName = view.findViewById(R.id.tv_hospital_name);
                reserveType = view.findViewById(R.id.tv_reserve_type);
                reserveDate = view.findViewById(R.id.tv_reserve_date);
                reserveStatus = view.findViewById(R.id.tv_reserve_status);
            }
        }
    }

    /**
     * Builds one pager page per bought package, titled with the package name.
     */
    private class PackagePagerAdapter extends PagerAdapter {
        private List<ReserveListResult.BoughtPackage> packages;
        private Context context;
        private LayoutInflater inflater;

        PackagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setPackages(List<ReserveListResult.BoughtPackage> packages) {
            this.packages = packages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return packages == null ? 0 : packages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return packages.get(position).getPackageName();
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is inflated fresh, with its own ReserveKindAdapter for the package's
            // services and the package's manual text below them.
            View view = inflater.inflate(R.layout.layout_reserve_kind, container, false);
            RecyclerView reserveKinds = view.findViewById(R.id.rcv_reserve);
            reserveKinds.setLayoutManager(new LinearLayoutManager(context));
            TextView manual = view.findViewById(R.id.tv_manual);

            ReserveListResult.BoughtPackage kindPkg = packages.get(position);
            ReserveKindAdapter kindAdapter = new ReserveKindAdapter(context);
            kindAdapter.setKindPkg(kindPkg);
            reserveKinds.setAdapter(kindAdapter);

            manual.setText(kindPkg.getManual());
            // The view is both added to the container and returned as the key, because
            // isViewFromObject compares the key with the view directly.
            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged, so setPackages after a reload refreshes pages that already
            // exist.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Lists the service ids of one bought package; tapping a service starts a new booking for it.
     */
    private class ReserveKindAdapter extends RecyclerView.Adapter<ReserveKindAdapter.ReserveKindHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Integer> serviceIds;
        private ReserveListResult.BoughtPackage kindPkg;

        /**
         * Must be called before the adapter is attached; until then serviceIds is null and
         * getItemCount returns 0.
         */
        private void setKindPkg(ReserveListResult.BoughtPackage kindPkg) {
            this.kindPkg = kindPkg;
            this.serviceIds = kindPkg.getServiceIds();
        }

        private ReserveKindAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ReserveKindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_reserve_kind, parent, false);
            return new ReserveKindHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReserveKindHolder holder, int position) {
            final int serviceId = serviceIds.get(position);
            // Uses the same minus-17 offset as the reservation list. The index picks the name, the
            // description and the icon's drawable level, so these must stay in the same order; for
            // example, id 20 uses item 3 of each and image level 3.
            final int index = serviceId - 17;
            holder.serviceName.setText(FormatUtils.getArrayItem(context, R.array.reserve_type, index));
            holder.serviceDesc.setText(FormatUtils.getArrayItem(context, R.array.reserve_desc, index));
            holder.icon.setImageLevel(index);

            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends an auth-status request with the loading indicator shown
                    // before booking is allowed.
                    ApiRequest<Boolean> request = new AuthStatusRequest(ReserveServiceActivity.this);
                    request.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
                        @Override
                        public void onFailure(String status, String info, int errorCode) {
                            showLongToast(info);
                        }

                        @Override
                        public void onSuccess(String status, String info, Boolean authOK) {
                            if (authOK) {
                                Intent intent = new Intent(ReserveServiceActivity.this, ReserveInfoActivity.class);
                                // A blank record holding only the service id and status -1 stands
                                // for a new booking. Request code 1 reloads both lists when the
                                // booking screen returns RESULT_OK.
                                ReserveRecord record = new ReserveRecord();
                                record.setServiceId(serviceId);
                                record.setStatus(-1);
                                intent.putExtra("reserveBean", record);
                                intent.putExtra("orgId", orgId);
                                intent.putExtra("buyPkgId", kindPkg.getBuyPkgId());
                                startActivityForResult(intent, 1);
                            } else {
                                // When auth status is false, the real-name screen opens without a
                                // request code, so the user must tap the service again afterwards.
                                Intent intent = new Intent(ReserveServiceActivity.this, RealNameActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    request.execute(true);
                }
            });
        }

        @Override
        public int getItemCount() {
            return serviceIds == null ? 0 : serviceIds.size();
        }

        private class ReserveKindHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView serviceName, serviceDesc;

            private ReserveKindHolder(View itemView) {
                super(itemView);
                this.icon = itemView.findViewById(R.id.image);
                this.serviceName = itemView.findViewById(R.id.serviceName);
                this.serviceDesc = itemView.findViewById(R.id.serviceDesc);
            }
        }
    }
}
