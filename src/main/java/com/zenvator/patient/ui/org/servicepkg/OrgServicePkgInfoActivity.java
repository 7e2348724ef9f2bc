/*
 * Shows the details of one service package and lets the user act on it. A PackageDetail arrives in
 * the intent extra "service_pkg" and is drawn at once by refreshView; loadData then fetches the
 * full detail, replaces pkgInfo and draws again. refreshView rebuilds the ViewPager tabs: a
 * consult page holding a service grid and a doctor list, and a reserve page, each added only when
 * the detail carries that section. Clicks in the doctor list go through doctorClickListener to a
 * doctor profile, chat, messages, or a report-reading flow that first checks the user's real-name
 * status. The buy button checks whether the package can start, then opens the order screen, and a
 * RESULT_OK from that screen closes this one. initData uses views and adapters that initViews must
 * already have bound.
 */
package com.zenvator.patient.ui.org.servicepkg;

import app.dialog.OptionPickerDialog;
import app.model.DoctorInfo;
import app.model.DoctorPriceInfo;
import app.model.PackageDetail;
import app.model.PayOption;
import app.model.ServiceItem;
import app.pkg.PackageInfoRequest;
import app.userconfig.UserConfig;
import com.bumptech.glide.request.transition.Transition;
import api.ApiRequest;
import patient.request.AuthStatusRequest;
import screenscale.ScreenScaleUtils;
import app.api.request.ReportReadRequest;
import app.api.request.PkgCanStartRequest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordListActivity;
import com.zenvator.patient.ui.msg.ly.SecondLyMsgActivity;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.ItemClickListener;
import com.zenvator.widget.TabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 服务包详情界面
 */
public class OrgServicePkgInfoActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView introExpandIcon;
    private TextView introText;
    private TextView serviceDaysText;
    private TextView priceText;
    private ImageView pkgImage;
    private View introLayout;

    /**
     * Its pages are rebuilt on every refreshView call, so it can hold zero, one or two tabs
     * depending on the loaded detail.
     */
    private TabPagerAdapter tabPagerAdapter;

    /**
     * Consult page inflated in initViews that holds allServiceGrid and doctorListView; it is added
     * as a tab only when the detail has a doctor set.
     */
    private View consultView;
    private GridView allServiceGrid;
    private ListView doctorListView;

    /**
     * Reserve page; the root of the inflated layout is itself this RecyclerView, so it is passed
     * directly as a tab page.
     */
    private RecyclerView reserveRecyclerView;

    /**
     * Holds priceText2 and the buy button; refreshView shows it only when the package status is
     * "0".
     */
    private View bottomBar;
    private TextView priceText2;
    private Button buyButton;

    private ServiceAdapter serviceAdapter;
    private DoctorAdapter doctorAdapter;
    private ReserveAdapter reserveAdapter;

    /**
     * Starts as the object passed by the caller and is replaced by the server detail when loadData
     * succeeds; the buy and doctor click handlers read ids from whichever object is current.
     */
    private PackageDetail pkgInfo;

    /**
     * Draws pkgInfo into every view and can run more than once, first with the intent data and
     * then with server data, because it clears the tabs and all three adapters before refilling
     * them.
     */
    private void refreshView() {
        // An empty status hides both price and duration; otherwise the status is parsed as an int,
        // and a non-numeric value counts as 0.
        if (TextUtils.isEmpty(pkgInfo.getStatus())) {
            priceText.setVisibility(View.GONE);
            serviceDaysText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            serviceDaysText.setVisibility(View.VISIBLE);
            int status = FormatUtils.parseIntOrDefault(pkgInfo.getStatus(), 0);
            // Status 2 swaps the price for the expired label and turns the duration text red
            // (#FF5C5C) instead of grey (#666666).
            if (status == 2) {
                priceText.setText(R.string.yb_expired);
            } else {
                priceText.setText(FormatUtils.formatOrFree(this, pkgInfo.getPrice(), R.string.yb_param_yuan));
            }
            serviceDaysText.setTextColor(Color.parseColor(status == 2 ? "#FF5C5C" : "#666666"));
            int serviceDays = FormatUtils.parseIntOrDefault(pkgInfo.getServiceDays(), 0);
            // Order of checks: a serviceDays of -1 shows the indefinite label whatever the status;
            // status 0 shows the day count, e.g. "30" through yb_service_param_days; any other
            // status shows the begin and end dates as a range.
            if (serviceDays == -1) {
                serviceDaysText.setText(R.string.yb_indefinitely);
            } else if (status == 0) {
                serviceDaysText.setText(TextUtils.isEmpty(pkgInfo.getServiceDays()) ? "" : getString(R.string.yb_service_param_days, pkgInfo.getServiceDays()));
            } else {
                serviceDaysText.setText(DateUtils.formatDateRangeStrings(this, pkgInfo.getBeginTime(), pkgInfo.getEndTime()));
            }
        }
        // Ellipsize is cleared before the new text is set and is put back to END only inside the
        // posted runnable, after the line count has been read.
        introText.setEllipsize(null);
        introText.setText(pkgInfo.getIntro());
        // The runnable is posted so it runs after the pending layout pass, when getLineCount
        // reflects the new text; more than 5 lines shows the expand arrow and makes introLayout
        // clickable.
        introText.post(new Runnable() {
            @Override
            public void run() {
                boolean isCanExpand = introText.getLineCount() > 5;
                introExpandIcon.setVisibility(isCanExpand ? View.VISIBLE : View.GONE);
                introLayout.setClickable(isCanExpand);
                introText.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
        // Clearing first keeps a second call from duplicating tabs or rows.
        tabPagerAdapter.clearTabs();
        serviceAdapter.clear();
        doctorAdapter.clear();
        PackageDetail.DoctorSet docSet = pkgInfo.getDocSet();
        if (docSet != null) {
            tabPagerAdapter.addTab(docSet.getTabName(), consultView);
            List<ServiceItem> allSerList = docSet.getAllSerList();
            if (allSerList != null) {
                // The column count equals the number of services, so all of them sit in one row;
                // an empty list hides the grid.
                allServiceGrid.setNumColumns(allSerList.size());
                allServiceGrid.setVisibility(allSerList.isEmpty() ? View.GONE : View.VISIBLE);
                serviceAdapter.addAll(allSerList);
                // setStatus runs after addAll and calls notifyDataSetChanged, so the cells redraw
                // their count line for this status.
                serviceAdapter.setStatus(pkgInfo.getStatus());
            }
            List<DoctorInfo> listDoctor = docSet.getListDoctor();
            if (listDoctor != null) {
                doctorAdapter.addAll(listDoctor);
                doctorAdapter.setStatus(pkgInfo.getStatus());
            }
        }
        reserveAdapter.clear();
        PackageDetail.ReserveInfo reserve = pkgInfo.getReserve();
        if (reserve != null) {
            tabPagerAdapter.addTab(reserve.getTabName(), reserveRecyclerView);
            // The reserve page takes its mode from the reserve info's type rather than the package
            // status; "0" selects the count and price display.
            reserveAdapter.setStatus(reserve.getType());
            reserveAdapter.addServices(pkgInfo.getReserve().getSerList());
        }
        // The buy bar is shown only for status "0", while the buy button itself becomes visible
        // only after loadData succeeds.
        bottomBar.setVisibility("0".equals(pkgInfo.getStatus())?View.VISIBLE:View.GONE);
        priceText2.setText(FormatUtils.formatOrFree(this, pkgInfo.getPrice(), R.string.yb_param_yuan));
        BitmapUtils.displayImage(pkgImage, pkgInfo.getImgUrl(), R.drawable.service_pkg_default);
    }

    /**
     * Requests the full package detail using parameters taken from the current pkgInfo. Success
     * replaces pkgInfo, redraws and reveals the buy button. Failure shows the server message, and
     * error code 2002 also closes the screen.
     */
    private void loadData() {
        PackageInfoRequest request = new PackageInfoRequest(this);
        request.setPackageParams(pkgInfo);
        request.setCallback(new ApiRequest.RequestCallback2<PackageDetail>() {
            @Override
            public void onFailure(String code, String msg, int errCode) {
                showToast(msg);
                if (errCode == 2002) {
                    finish();
                }
            }

            @Override
            public void onSuccess(String code, String msg, PackageDetail pkgData) {
                pkgInfo = pkgData;
                refreshView();
                buyButton.setVisibility(View.VISIBLE);
            }
        });
        request.execute(true);
    }

    /**
     * Grid adapter for service cells showing a name, an icon and a price line with an optional
     * count line. It serves both the package-wide grid and the nested per-doctor grids in
     * DoctorAdapter.
     */
    public static class ServiceAdapter extends ArrayAdapter<ServiceItem> {

        public ServiceAdapter(Context context, String status) {
            super(context, R.layout.item_org_service_pkg_item);
            this.status = status;
            // UserConfig provides the display name for each service id in getView.
            serviceHelper = UserConfig.getInstance();
            layoutInflater = LayoutInflater.from(context);
        }

        private ItemClickListener itemClickListener;

        /**
         * Redraws so that existing cells pick up the enabled state and click handler in getView.
         */
        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            notifyDataSetChanged();
        }

        /**
         * Selects the second text line: empty hides the price text, "0" adds the total count, and
         * any other value adds the remaining count.
         */
        private String status;
        private LayoutInflater layoutInflater;
        private UserConfig serviceHelper;

        /**
         * Caches the cell's child views; it is stored as the row tag so recycled rows skip
         * findViewById.
         */
        class ServiceHolder {
            private View layoutItem;
            private TextView serviceNameText;
            private ImageView serviceIcon;
            private TextView priceCountText;
            private View spacingView;
        }

        public void setStatus(String status) {
            this.status = status;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ServiceHolder holder;
            View rowView;
            if (convertView == null) {
                holder = new ServiceHolder();
                rowView = layoutInflater.inflate(R.layout.item_org_service_pkg_item, parent, false);
                holder.layoutItem = rowView.findViewById(R.id.layout_item);
                holder.serviceNameText = (TextView) rowView.findViewById(R.id.serviceName);
                holder.serviceIcon = (ImageView) rowView.findViewById(R.id.image);
                holder.priceCountText = (TextView) rowView.findViewById(R.id.price_count);
                holder.spacingView = rowView.findViewById(R.id.spacing);
                rowView.setTag(holder);
                ScreenScaleUtils.scaleView(rowView);
            } else {
                rowView = convertView;
                holder = (ServiceHolder) rowView.getTag();
            }
            ServiceItem item = getItem(position);
            holder.serviceNameText.setText(serviceHelper.getMsgName(item.getServiceId()));
            // The icon chooses its image by drawable level, which is set to the service id.
            holder.serviceIcon.setImageLevel(item.getServiceId());
            StringBuilder priceDesc = new StringBuilder();
            priceDesc.append(FormatUtils.formatOrFree(getContext(), item.getPrice(), R.string.yb_param_yuan_pertime));
            // Visibility is reset to VISIBLE first because a recycled cell may have been hidden by
            // an earlier bind with an empty status.
            holder.priceCountText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(status)) { // 无状态时不显示次数
                holder.priceCountText.setVisibility(View.GONE);
            } else if ("0".equals(status)) { // 显示总次数
                if (FormatUtils.parseIntOrDefault(item.getTotalCount(), -1) >=0 ) {
                    priceDesc.append("\n" + FormatUtils.formatTimes(getContext(), item.getTotalCount()));
                }
            } else { // 可用次数
                if (FormatUtils.parseIntOrDefault(item.getCount(), -1) >=0 ) {
                    priceDesc.append("\n" + getContext().getString(R.string.yb_surplus_param_times, item.getCount()));
                }
            }
            holder.priceCountText.setText(priceDesc.toString());
            // The spacer separates cells and is hidden after the last one.
            holder.spacingView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
            // Cells are disabled when no listener is set; the click handler captures this bind's
            // position.
            holder.layoutItem.setEnabled(itemClickListener != null);
            if (itemClickListener != null) {
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                    }
                });
            }
            return rowView;
        }
    }

    /**
     * List adapter for doctors. Each row carries its own nested ServiceAdapter grid of that
     * doctor's services. A row click reports (position, -1), and a service cell click reports
     * (position, cell index) to the listener.
     */
    public static class DoctorAdapter extends ArrayAdapter<DoctorInfo> {

        private DoctorClickListener clickListener;
        private String status;
        private LayoutInflater layoutInflater;
        private UserConfig serviceHelper;

        public interface DoctorClickListener {
            /**
             * A serviceIndex of -1 means the whole row was clicked; any other value indexes the
             * doctor's per-service list.
             */
            void onServiceClick(int position, int serviceIndex);
        }

        public DoctorAdapter(Context context, String status, DoctorClickListener clickListener) {
            super(context, R.layout.item_org_service_pkg_doctor);
            this.status = status;
            this.clickListener = clickListener;
            layoutInflater = LayoutInflater.from(context);
            serviceHelper = UserConfig.getInstance();
        }

        private class DoctorHolder {
            ImageView avatarView;
            TextView exportsText;
            TextView nameText;
            TextView titleText;
            TextView roomText;
            TextView hospitalText;
            View layoutItem;
            View perServiceLayout;
            GridView perServiceGrid;
        }

        /**
         * Redrawing passes the new status on to every nested grid, since getView sets it again on
         * each bind.
         */
        public void setStatus(String status) {
            this.status = status;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DoctorHolder holder;
            View rowView;
            if (convertView == null) {
                holder = new DoctorHolder();
                rowView = layoutInflater.inflate(R.layout.item_org_service_pkg_doctor, parent, false);
                holder.layoutItem = rowView.findViewById(R.id.layout_item);
                holder.avatarView = (ImageView) rowView.findViewById(R.id.iv_head);
                holder.nameText = (TextView) rowView.findViewById(R.id.tv_name);
                holder.titleText = (TextView) rowView.findViewById(R.id.tv_title);
                holder.hospitalText = (TextView) rowView.findViewById(R.id.tv_hospital);
                holder.roomText = (TextView) rowView.findViewById(R.id.tv_room);
                holder.titleText = (TextView) rowView.findViewById(R.id.tv_title);
                holder.exportsText = (TextView) rowView.findViewById(R.id.tv_exports);
                holder.perServiceLayout = rowView.findViewById(R.id.ll_per_ser_list);
                holder.perServiceGrid = (GridView) rowView.findViewById(R.id.gv_per_ser_list);
                // Item clicks on the grid itself are turned off; cell clicks arrive through the
                // listener that ServiceAdapter sets on each cell's layout.
                holder.perServiceGrid.setClickable(false);
                holder.perServiceGrid.setEnabled(false);
                // One nested adapter is created per inflated row and then reused as the row is
                // recycled; it is refilled for each doctor below.
                ServiceAdapter serviceAdapter = new ServiceAdapter(getContext(), status);
                holder.perServiceGrid.setAdapter(serviceAdapter);
                rowView.setTag(holder);
                ScreenScaleUtils.scaleView(rowView);
            } else {
                rowView = convertView;
                holder = (DoctorHolder) rowView.getTag();
            }
            DoctorInfo doctor = getItem(position);
            holder.nameText.setText(doctor.getName());
            holder.hospitalText.setText(doctor.getHospitalName());
            holder.titleText.setText(doctor.getTitle());
            String roomName = doctor.getRoomName();
            holder.roomText.setText(roomName);
            holder.roomText.setVisibility(TextUtils.isEmpty(roomName)?View.GONE:View.VISIBLE);
            holder.exportsText.setText(doctor.getExports());
            String avatarUrl = serviceHelper.getDownloadUrl(doctor.getId(), 1, doctor.getAvatar());
            // The tag records which position this row now shows, and the placeholder is set first
            // so a recycled row does not keep the previous doctor's avatar while the new one
            // loads.
            holder.avatarView.setTag(position);
            holder.avatarView.setImageResource(R.drawable.yb_default_doctor);
            final DoctorHolder finalHolder = holder;
            BitmapUtils.loadBitmapCallback(getContext(), avatarUrl, R.drawable.yb_default_doctor, new BitmapUtils.ImageLoadCallback() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }

                // Example: a row bound to position 3 is recycled to position 7 before the load
                // finishes; the tag now parses to 7, so the bitmap for 3 is dropped.
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 视图复用时只给仍对应当前位置的头像设置图片
                    if (FormatUtils.parseIntOrDefault(finalHolder.avatarView.getTag().toString(), -1) == position) {
                        finalHolder.avatarView.setImageBitmap(resource);
                    }
                }
            });
            // The per-service section is hidden when the doctor's list is null or empty.
            holder.perServiceLayout.setVisibility((doctor.getPerSerList() == null || doctor.getPerSerList().isEmpty()) ? View.GONE : View.VISIBLE);
            ServiceAdapter adapter = (ServiceAdapter) holder.perServiceGrid.getAdapter();
            // Cleared before refilling because the adapter carries the services of whichever
            // doctor the recycled row showed before.
            adapter.clear();
            if (doctor.getPerSerList() != null) {
                adapter.addAll(doctor.getPerSerList());
            }
            adapter.setStatus(status);
            // Both listeners capture this row's position, so a cell click reports which doctor and
            // which cell were tapped.
            if (clickListener != null) {
                holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onServiceClick(position, -1);
                    }
                });
                adapter.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position1) {
                        clickListener.onServiceClick(position, position1);
                    }
                });
            }
            // Set after refilling so the column count matches this doctor's services and they all
            // fit in one row.
            holder.perServiceGrid.setNumColumns(adapter.getCount());
            return rowView;
        }
    }

    /**
     * RecyclerView adapter for reservable services. With status "0" each row shows its count and
     * price and is not clickable. With any other status a row shows a details prompt and opens
     * ReserveServiceInfoActivity with the package ids and the service id.
     */
    public static class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ReserveHolder> {

        private Context context;
        private List<ServiceItem> reserveServices;
        private LayoutInflater layoutInflater;
        /**
         * The ids put into the click intent come from the object passed to the constructor.
         */
        private PackageDetail pkgInfo;
        private String status;

        public ReserveAdapter(Context context, PackageDetail pkgInfo) {
            reserveServices = new ArrayList<>();
            this.context = context;
            this.pkgInfo = pkgInfo;
            layoutInflater = LayoutInflater.from(context);
        }

        public void clear() {
            reserveServices.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends to the list; refreshView calls clear first so that rows are not added twice.
         */
        public void addServices(Collection<ServiceItem> items) {
            reserveServices.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull final ReserveHolder holder, int position) {
            final ServiceItem serviceItem = reserveServices.get(position);
            // The service id is offset by 17 to index the reserve_type and reserve_desc arrays and
            // the icon level; for example, id 18 gives index 1.
            int idx = serviceItem.getServiceId() - 17;
            holder.serviceNameText.setText(FormatUtils.getArrayItem(context, R.array.reserve_type, idx));
            holder.serviceDescText.setText(FormatUtils.getArrayItem(context, R.array.reserve_desc, idx));
            holder.pkgImage.setImageLevel(idx);

            if ("0".equals(status)) {
                StringBuilder priceDesc = new StringBuilder();
                // The count parses to -1 when it is empty or non-numeric. A count of 0 shows the
                // disabled text, a positive count is formatted, and -1 adds nothing. The price
                // line gets a leading newline only when a count line came first, so "3" gives two
                // lines and "" gives the price alone.
                int times = FormatUtils.parseIntOrDefault(serviceItem.getCount(), -1);
                if (times == 0) {
                    priceDesc.append(context.getString(R.string.yb_times_disabled));
                } else if (times > 0) {
                    priceDesc.append(FormatUtils.formatTimesOrUnlimited(context, serviceItem.getCount(), R.string.yb_param_times_enabled));
                }
                priceDesc.append((TextUtils.isEmpty(priceDesc.toString())?"":"\n") + FormatUtils.formatOrFree(context, serviceItem.getPrice(), R.string.yb_param_yuan_pertime));
                holder.priceCountText.setText(priceDesc.toString());
                holder.itemView.setClickable(false);
            } else {
                holder.priceCountText.setText(R.string.yb_check_details);
                holder.itemView.setClickable(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReserveServiceInfoActivity.class);
                        intent.putExtra("pkgId", pkgInfo.getPkgId());
                        intent.putExtra("buyPkgId", pkgInfo.getBuyPkgId());
                        intent.putExtra("serviceId", serviceItem.getServiceId());
                        context.startActivity(intent);
                    }
                });
            }
        }

        @NonNull
        @Override
        public ReserveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is scaled by ScreenScaleUtils after it is inflated, as the other adapters
            // do.
            View view = layoutInflater.inflate(R.layout.item_pkg_reserve, parent, false);
            ScreenScaleUtils.scaleView(view);
            return new ReserveHolder(view);
        }

        @Override
        public int getItemCount() {
            return reserveServices.size();
        }

        public static class ReserveHolder extends RecyclerView.ViewHolder {
            private ImageView pkgImage;
            private TextView serviceNameText;
            private TextView serviceDescText;
            private TextView priceCountText;
            public ReserveHolder(View itemView) {
                super(itemView);
                pkgImage = (ImageView) itemView.findViewById(R.id.image);
                serviceNameText = (TextView) itemView.findViewById(R.id.serviceName);
                serviceDescText = (TextView) itemView.findViewById(R.id.serviceDesc);
                priceCountText = (TextView) itemView.findViewById(R.id.price_count);
            }

        }

        /**
         * Set from the reserve info's type in refreshView, and it redraws all rows in the new
         * mode.
         */
        public void setStatus(String status) {
            this.status = status;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the required "service_pkg" extra, whose name is used directly for the title. It then
     * wires the three adapters to the views from initViews, draws the passed data, and requests
     * the full detail.
     */
    @Override
    protected void initData() {
        pkgInfo = (PackageDetail) getIntent().getSerializableExtra("service_pkg");
        showTitle(pkgInfo.getPkgName(), true);
        serviceAdapter = new ServiceAdapter(this, pkgInfo.getStatus());
        allServiceGrid.setAdapter(serviceAdapter);
        doctorAdapter = new DoctorAdapter(this, pkgInfo.getStatus(), doctorClickListener);
        doctorListView.setAdapter(doctorAdapter);
        reserveAdapter = new ReserveAdapter(this, pkgInfo);
        reserveRecyclerView.setAdapter(reserveAdapter);
        refreshView();
        loadData();
    }

    /**
     * Routes clicks from DoctorAdapter: a row click opens the doctor's profile, and a service cell
     * click acts on that cell's service id.
     */
    private DoctorAdapter.DoctorClickListener doctorClickListener = new DoctorAdapter.DoctorClickListener() {
        @Override
        public void onServiceClick(int position, int serviceIndex) {
            final DoctorInfo doctor = doctorAdapter.getItem(position);
            // The row click copies the package id and org id onto the doctor object before passing
            // it to DoctorInfoActivity together with the org name.
            if (serviceIndex == -1) {
                DoctorInfo doctor1 = doctorAdapter.getItem(position);
                doctor1.setPackId(pkgInfo.getPkgId());
                doctor1.setOrgId(pkgInfo.getOrgId());
                Intent intent = new Intent(OrgServicePkgInfoActivity.this, DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", doctor1);
                intent.putExtra("orgName", pkgInfo.getOrgName());
                startActivity(intent);
            } else {
                // serviceIndex indexes the same per-service list shown in the nested grid. Only
                // ids 2, 5 and 20 are handled; any other id does nothing.
                ServiceItem serviceItem = doctor.getPerSerList().get(serviceIndex);
                switch (serviceItem.getServiceId()) {
                    case 2: // IM
                        YbP2PMessageActivity.start(OrgServicePkgInfoActivity.this, doctor.getImid(), null, 1, pkgInfo.getOrgId(), pkgInfo.getOrgName(), false);
                        break;
                    case 5: // 留言
                        Intent intent1 = new Intent(OrgServicePkgInfoActivity.this, SecondLyMsgActivity.class);
                        intent1.putExtra("orgId", pkgInfo.getOrgId());
                        intent1.putExtra("doctorBean", doctor);
                        startActivity(intent1);
                        break;
                    case 20: //阅片
                        //1.校验实名
                        ApiRequest<Boolean> authStatus = new AuthStatusRequest(OrgServicePkgInfoActivity.this);
                        // The report-reading path runs in three async steps: a real-name check, a
                        // ReportReadRequest for this doctor and org, and then a picker offering
                        // record types 5 and 4. A user who is not real-name verified is sent to
                        // RealNameActivity instead.
                        authStatus.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
                            @Override
                            public void onFailure(String code, String msg, int errCode) {
                                showToast(msg);
                            }

                            @Override
                            public void onSuccess(String code, String msg, Boolean isRealName) {
                                if (isRealName) {
                                    ReportReadRequest request = new ReportReadRequest(OrgServicePkgInfoActivity.this);
                                    request.putParams(doctor.getId(), pkgInfo.getOrgId());
                                    request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
                                        @Override
                                        public void onFailure(String code, String msg, int errCode) {
                                            showToast(msg);
                                        }

                                        @Override
                                        public void onSuccess(String code, String msg, Map<String, Object> dataMap) {
                                            OptionPickerDialog picker = new OptionPickerDialog(OrgServicePkgInfoActivity.this);
                                            picker.addItem(5, R.string.report_read_select_type1);
                                            picker.addItem(4, R.string.report_read_select_type2);
                                            picker.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                                                @Override
                                                public void onItemClick(int value, String desc) {
                                                    // doctorId and orgId are put before the launching
                                                    // intent's extras are merged, so a key with the same
                                                    // name there replaces them; select_doctor_key and
                                                    // recordType are put afterwards and win. The
                                                    // DoctorPriceInfo carries only the doctor id.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("doctorId", doctor.getId());
                                                    intent.putExtra("orgId", pkgInfo.getOrgId());
                                                    DoctorPriceInfo doctorPriceInfo = new DoctorPriceInfo();
                                                    doctorPriceInfo.setDoctorId(doctor.getId());
                                                    if (getIntent().getExtras() != null)
                                                        intent.putExtras(getIntent().getExtras());
                                                    intent.setClass(OrgServicePkgInfoActivity.this, HealthRecordListActivity.class);
                                                    intent.putExtra("select_doctor_key", doctorPriceInfo);
                                                    intent.putExtra("recordType", value);
                                                    startActivity(intent);
                                                }
                                            });
                                            picker.show();
                                        }
                                    });
                                    request.execute(true);
                                } else {
                                    startActivity(new Intent(OrgServicePkgInfoActivity.this, RealNameActivity.class));
                                }
                            }
                        });
                        authStatus.execute(true);
                        break;
                }
            }
        }
    };

    /**
     * Wires the intro expand toggle and the buy flow.
     */
    @Override
    protected void initEvents() {
        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is detected by maxLines being Integer.MAX_VALUE. Each click
                // switches between 5 lines, the same threshold refreshView uses, and unlimited,
                // and swaps the arrow icon.
                boolean isExpand = introText.getMaxLines() == Integer.MAX_VALUE;
                introExpandIcon.setImageResource(isExpand ? R.drawable.expand_arrow_down : R.drawable.expand_arrow_up);
                introText.setMaxLines(isExpand?5: Integer.MAX_VALUE);
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server whether this package can be started for its org. Failure shows
                // the message and closes the screen on error code 2002. Success opens
                // OrderServiceDetailActivity for a result with bizType 30.
                PkgCanStartRequest orderRequest = new PkgCanStartRequest(v.getContext());
                orderRequest.setPkgParams(pkgInfo.getPkgId(), pkgInfo.getOrgId());
                orderRequest.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
                    @Override
                    public void onFailure(String code, String msg, int errCode) {
                        showToast(msg);
                        if (errCode == 2002) {
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(String code, String msg, Map<String, Object> dataMap) {
                        Intent intent = new Intent(OrgServicePkgInfoActivity.this, OrderServiceDetailActivity.class);
                        intent.putExtra("serviceObjId", pkgInfo.getPkgId());
                        intent.putExtra("bizType", 30);
                        // The response map must hold a non-null "serviceName" and a PayOption
                        // under "orderServiceBean"; a missing serviceName makes toString throw.
                        intent.putExtra("serviceName", dataMap.get("serviceName").toString());
                        intent.putExtra("orderServiceBean", (PayOption) dataMap.get("orderServiceBean"));
                        intent.putExtra("sourceId", pkgInfo.getOrgId());
                        startActivityForResult(intent, 0);
                    }
                });
                orderRequest.execute(true);
            }
        });
    }

    /**
     * Any RESULT_OK from the order screen, whatever the request code, is passed on to this
     * screen's caller and closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Binds the views and links the ViewPager to the TabLayout. Both tab pages are inflated with
     * the pager as parent but not attached, so TabPagerAdapter can add them as pages later in
     * refreshView.
     */
    @Override
    protected void initViews() {
        pkgImage = (ImageView) findViewById(R.id.iv_img_url);
        serviceDaysText = (TextView) findViewById(R.id.tv_service_days);
        priceText = (TextView) findViewById(R.id.tv_price);
        introLayout = findViewById(R.id.rl_intro);
        introExpandIcon = (ImageView) findViewById(R.id.iv_intro_expand);
        introText = (TextView) findViewById(R.id.tv_intro);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        consultView = layoutInflater.inflate(R.layout.layout_service_pkg_consult, viewPager, false);
        allServiceGrid = (GridView) consultView.findViewById(R.id.gv_all_ser_list);
        doctorListView = (ListView) consultView.findViewById(R.id.lv_list_doctor);

        reserveRecyclerView = (RecyclerView) layoutInflater.inflate(R.layout.layout_service_pkg_reserve, viewPager, false);
        reserveRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        bottomBar = findViewById(R.id.ll_bottom);
        priceText2 = (TextView) findViewById(R.id.tv_price2);
        buyButton = (Button) findViewById(R.id.btn_buy);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_service_pkg_info;
    }

}
