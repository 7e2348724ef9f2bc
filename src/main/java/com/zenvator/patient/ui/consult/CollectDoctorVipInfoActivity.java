/*
 * Shows one doctor's profile above a list of purchasable VIP service packages and lets the user
 * buy one. The doctor arrives serialized in the intent under doctor_bean and is bound at once;
 * DoctorPackagesRequest then fetches fresh data, and the result replaces the doctor and rebinds
 * the header and list. Each row's buy button gets a PurchaseClickListener, which asks for
 * confirmation through ConfirmPurchaseListener. That listener calls back into buyService through
 * the adapter's activity field. buyService sends ServiceBuyRequest and, for return code 2002,
 * offers to open RechargeActivity.
 */
package com.zenvator.patient.ui.consult;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.MessageDialog;

import app.model2.PlatformPackage;

import api.ApiRequest;

import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import app.model.DoctorInfo;

import app.api.DoctorPackagesRequest;
import app.api.ServiceBuyRequest;

import screenscale.ScreenScaleUtils;

public class CollectDoctorVipInfoActivity extends BaseActivity {

    private VipServiceAdapter adapter;
    private ListView listView;
    private EmptyLayout emptyLayout;
    /**
     * Replaced by each successful load; bindDoctorInfo and the avatar click dereference it, so the
     * intent must carry a doctor.
     */
    private DoctorInfo doctor;

    private View headerView;
    private ImageView avatarView;
    private TextView nameText, titleText, roomText, hospitalText;
    private ProgressBar goodProgress, normalProgress, badProgress;

    private AutoLinearLayout headerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_divider_high;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_vip_service, true);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_vip_service_doctor_null);
        emptyLayout.setCheckNetwork(false);
        listView.setEmptyView(emptyLayout);

        // A wrapper is registered once as the list header, so the doctor view can later be moved
        // in and out of it without calling addHeaderView again.
        headerLayout = new AutoLinearLayout(this);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Passing false makes the header non-selectable, so taps on it are not reported as list
        // item clicks.
        listView.addHeaderView(headerLayout, null, false);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_doctor_info, listView, false);
        avatarView = headerView.findViewById(R.id.iv_head);
        nameText = headerView.findViewById(R.id.tv_name);
        titleText = headerView.findViewById(R.id.tv_title);
        roomText = headerView.findViewById(R.id.tv_room);
        hospitalText = headerView.findViewById(R.id.tv_hospital);
        goodProgress = headerView.findViewById(R.id.pb_good);
        normalProgress = headerView.findViewById(R.id.pb_normal);
        badProgress = headerView.findViewById(R.id.pb_bad);
        ScreenScaleUtils.scaleView(headerView);
        // The header starts in the empty layout because the adapter has no items yet;
        // bindDoctorInfo moves it as needed.
        emptyLayout.addExtraView(headerView);
    }

    /**
     * Copies doctor into the header views and the package list, then places the header. Runs first
     * with the intent's doctor and again after each successful load; adapter must already exist,
     * which initData ensures by creating it first.
     */
    private void bindDoctorInfo() {
        String avatarUrl = getSession().getDownloadUrl(doctor.getId(), 1, doctor.getAvatar());
        BitmapUtils.displayImage(avatarView, avatarUrl, R.drawable.yb_default_doctor);
        nameText.setText(doctor.getName());
        titleText.setText(doctor.getTitle());
        roomText.setText(doctor.getRoomName());
        hospitalText.setText(doctor.getHospitalName());
        goodProgress.setProgress(FormatUtils.parsePercent(doctor.getGoodPraise()));
        normalProgress.setProgress(FormatUtils.parsePercent(doctor.getNormalPraise()));
        badProgress.setProgress(FormatUtils.parsePercent(doctor.getBadPraise()));
        adapter.clear();
        // A null package list leaves the adapter empty, which sends the header to the empty layout
        // below.
        if (null != doctor.getPlatPkgList()) {
            adapter.addAll(doctor.getPlatPkgList());
        }
        // the header sits in the empty layout when there are no packages, otherwise above the list
        headerLayout.removeView(headerView);
        // The view is removed from both possible parents first because addView throws
        // IllegalStateException while a view still has a parent.
        emptyLayout.removeExtraView(headerView);
        // With an empty adapter the ListView hides itself and shows emptyLayout, list header
        // included, so the header must sit in emptyLayout to stay visible.
        if(adapter.isEmpty()){
            emptyLayout.addExtraView(headerView);
        }else{
            headerLayout.addView(headerView);
        }

    }

    /**
     * Fetches the packages for the current doctor's id and swaps in the returned DoctorInfo;
     * failures only show a long toast. Also serves as the EmptyLayout retry action.
     */
    private void loadData() {
        DoctorPackagesRequest request = new DoctorPackagesRequest(this);
        request.putDoctorId(doctor.getId());
        request.setCallback(new ApiRequest.RequestCallback2<DoctorInfo>() {
            @Override
            public void onFailure(String tag, String msg, int retCode) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String tag, String msg, DoctorInfo vo) {
                doctor = vo;
                bindDoctorInfo();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        // Order matters here: the adapter must exist before bindDoctorInfo fills it, and the first
        // bind shows the intent data while loadData is in flight.
        doctor = (DoctorInfo) getIntent().getSerializableExtra("doctor_bean");
        adapter = new VipServiceAdapter(this);
        listView.setAdapter(adapter);
        bindDoctorInfo();
        loadData();
    }

    @Override
    protected void initEvents() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty avatar means there is no photo to preview, so taps do nothing; the URL
                // is built as in bindDoctorInfo, from the doctor loaded last.
                if (!TextUtils.isEmpty(doctor.getAvatar())) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(v.getContext());
                    intent.setPhotoPath(getSession().getDownloadUrl(doctor.getId(), 1, doctor.getAvatar()));
                    startActivity(intent);
                }
            }
        });
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Binds PlatformPackage items into item_collect_vip_info rows, caching each row's views in a
     * ViewHolder stored as the view's tag.
     */
    class VipServiceAdapter extends ArrayAdapter<PlatformPackage> {
        // used by the purchase listeners to reach this activity
        final CollectDoctorVipInfoActivity activity = CollectDoctorVipInfoActivity.this;
        private LayoutInflater inflater;

        private VipServiceAdapter(Context context) {
            super(context, R.layout.item_collect_vip_info);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_collect_vip_info, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_service_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_service_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_service_price);
                holder.validTimeText = (TextView) convertView.findViewById(R.id.tv_valid_time);
                ViewGroup serviceInfoLayout = (ViewGroup) convertView.findViewById(R.id.ll_vip_service_info);
                // ll_vip_service_info is expected to hold at least five row layouts, each with its
                // count text as child 1; row i here pairs with typeList entry i.
                holder.typeRows = new ServiceRowHolder[5];
                for (int i = 0; i < holder.typeRows.length; i++) {
                    holder.typeRows[i] = new ServiceRowHolder();
                    holder.typeRows[i].container = (ViewGroup) serviceInfoLayout.getChildAt(i);
                    holder.typeRows[i].countText = (TextView) holder.typeRows[i].container.getChildAt(1);
                }
                holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
                convertView.setTag(holder);
                // Scaling runs once per inflated view, so recycled views are not scaled again.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PlatformPackage item = getItem(position);
            // packType is parsed to an int that picks both the name from yb_vip_service_type and
            // the icon's drawable level; e.g. "2" gives the third array entry and level 2, and 0
            // is the default.
            int type = FormatUtils.parseIntOrDefault(item.getPackType(), 0);
            holder.nameText.setText(FormatUtils.getArrayItem(getContext(), R.array.yb_vip_service_type, type));
            holder.iconView.setImageLevel(type);
            holder.validTimeText.setText(getContext().getString(R.string.yb_param_months, item.getValid()));
            holder.priceText.setText(FormatUtils.formatOrFree(getContext(), item.getPackPrice(), R.string.yb_param_yuan));
            List<PlatformPackage.PackageItem> list = item.getTypeList();
            // Reads five typeList entries whatever the list's size; a row whose count parses to 0,
            // or gets the default 0, is hidden, so only services with a count show.
            for (int i = 0; i < holder.typeRows.length; i++) {
                String count = list.get(i).getCount();
                holder.typeRows[i].container.setVisibility(FormatUtils.parseIntOrDefault(count, 0) == 0 ? View.GONE : View.VISIBLE);
                holder.typeRows[i].countText.setText(FormatUtils.formatTimes(getContext(), count));
            }
            // A new listener is set on every bind because the row view is recycled and must buy
            // the item it now shows, not the one it first held.
            holder.buyButton.setOnClickListener(new PurchaseClickListener(this, item));
            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            TextView nameText;
            TextView priceText;
            TextView validTimeText;
            ServiceRowHolder[] typeRows;
            Button buyButton;
        }

        private class ServiceRowHolder {
            ViewGroup container;
            TextView countText;
        }
    }

    /**
     * Sends the purchase for packId. On failure, 2002 shows a two-button dialog where only the
     * positive button opens RechargeActivity with accountEditable false, 2001 shows the message as
     * a long toast, and any other code shows nothing. On success the message is toasted and the
     * list is not reloaded.
     */
    final void buyService(String packId) {
        ServiceBuyRequest request = new ServiceBuyRequest(this);
        request.putPackageId(packId);
        request.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String tag, String msg, int retCode) {
                switch (retCode) {
                    case 2002:
                        // insufficient balance: offer to open the recharge page
                        MessageDialog.showTwoButtons(CollectDoctorVipInfoActivity.this, getString(R.string.balance_title), msg,
                                getString(R.string.yb_cancel), getString(R.string.yb_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            Intent intent = new Intent(CollectDoctorVipInfoActivity.this, RechargeActivity.class);
                                            intent.putExtra("accountEditable", false);
                                            startActivity(intent);
                                        }
                                    }
                                });
                        break;
                    case 2001:
                        showLongToast(msg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess(String tag, String msg, Void vo) {
                showLongToast(msg);
            }
        });
        request.execute(true);
    }
}
