/*
 * Lists guide doctors for one organisation, whose id and name come from the launching intent.
 * loadDoctors fetches a map holding a service phone, an explanation text, and lists of online and
 * offline doctors; it runs on start and on every pull-to-refresh. Online doctors are listed first,
 * then offline ones. The explanation text goes into a list header, or into the empty layout when
 * no doctor is listed. A call-service row appears only when there is a phone number but no online
 * doctor. An online doctor's consult button opens a peer chat tagged with this organisation.
 */
package com.zenvator.patient.ui.consult;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.EmptyLayout;

import app.dialog.MessageDialog;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.model.DoctorInfo;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.api.HelpDoctorList;

import screenscale.ScreenScaleUtils;

import java.util.List;
import java.util.Map;

import app.userconfig.UserConfig;

/**
 * 导医
 */
public class DYActivity extends BaseActivity {
    private EmptyLayout emptyLayout;
    private TextView headerView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private AutoLinearLayout headerContainer;
    private DoctorAdapter doctorAdapter;
    /**
     * orgId and orgName come from the intent and are reused for the request filter and each chat;
     * servicePhone is replaced on every successful load.
     */
    private String orgId, orgName, servicePhone;
    private TextView serviceLabel, serviceContent;
    private ImageView callButton;
    private LinearLayout serviceContentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dyjz;
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes false so only the refresh layout's own indicator shows;
                // both callbacks finish that indicator.
                loadDoctors(false);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.showTwoButtons(v.getContext(), getString(R.string.yb_tips), getString(R.string.dy_service_dialog_content) + servicePhone, getString(R.string.yb_cancel), getString(R.string.yb_dial), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        serviceContentLayout = findViewById(R.id.ll_service_content);
        serviceLabel = findViewById(R.id.tv_service_label);
        serviceContent = findViewById(R.id.tv_service_content);
        callButton = findViewById(R.id.iv_service);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        // The empty layout takes the list's place whenever the adapter holds no doctors, and list
        // headers are hidden with it.
        listView.setEmptyView(emptyLayout);
        // A fixed container is added once as a non-selectable header, so loadDoctors can move the
        // explanation text in and out without changing the list's headers.
        headerContainer = new AutoLinearLayout(this);
        // Children added as ListView headers need AbsListView layout params.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerContainer, null, false);
        // Inflated against the container for its layout params but not attached; loadDoctors
        // decides where it goes.
        headerView = (TextView) LayoutInflater.from(this).inflate(R.layout.header_dyjz, headerContainer, false);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        serviceLabel.setText(R.string.dy_service_label);
        serviceContent.setText(R.string.dy_service_content);

        String title = intent.getStringExtra("title");
        // Falls back to the default guide title when the extra is missing or empty.
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_dy) : title, true);
        doctorAdapter = new DoctorAdapter(this);
        listView.setAdapter(doctorAdapter);
        // The first load shows the request's loading indicator.
        loadDoctors(true);
    }

    /**
     * Fetches the doctor list and rebuilds the adapter, the service row and the header placement
     * from one response; showLoading is passed on to execute.
     */
    private void loadDoctors(boolean showLoading) {
        HelpDoctorList helpDoctorList = new HelpDoctorList(this, 5);
        helpDoctorList.filterByOrg(orgId);
        helpDoctorList.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String errorCode, String msg, int operationId) {
                showLongToast(msg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String statusCode, String msg, Map<String, Object> data) {
                servicePhone = data.get("tel").toString();
                String serviceExp = data.get("serviceExp").toString();
                // The values are cast unchecked, so the response must hold DoctorInfo lists under
                // these keys, and "tel" and "serviceExp" must be present.
                List<DoctorInfo> onList = (List<DoctorInfo>) data.get("onList");
                List<DoctorInfo> offList = (List<DoctorInfo>) data.get("offList");
                // Clearing first makes a refresh replace the rows rather than append to them;
                // online doctors go before offline ones.
                doctorAdapter.clear();
                doctorAdapter.addAll(onList);
                doctorAdapter.addAll(offList);

                refreshLayout.finishRefresh();
                // Example: a phone set and onList empty shows the row even if offList has doctors;
                // a single online doctor hides it.
                if (!TextUtils.isEmpty(servicePhone) && onList.isEmpty()) {
                    serviceContentLayout.setVisibility(View.VISIBLE);
                } else {
                    serviceContentLayout.setVisibility(View.GONE);
                }

                // Detached from both possible parents first, so a refresh never adds the text
                // twice or to two places.
                headerContainer.removeView(headerView);
                emptyLayout.removeExtraView(headerView);
                if (!TextUtils.isEmpty(serviceExp)) {
                    headerView.setText(serviceExp);
                    // Checked after the adapter is refilled: with no doctors the headers are
                    // hidden behind the empty layout, so the text goes there instead.
                    if (doctorAdapter.isEmpty()) {
                        emptyLayout.addExtraView(headerView);
                    } else {
                        headerContainer.addView(headerView);
                    }
                }
            }
        });
        helpDoctorList.execute(showLoading);
    }

    /**
     * Array adapter over DoctorInfo rows, with a view holder cached in each row's tag.
     */
    private class DoctorAdapter extends ArrayAdapter<DoctorInfo> {
        private LayoutInflater inflater;

        private DoctorAdapter(@NonNull Context context) {
            super(context, R.layout.item_dyjz);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated, bound to a holder and scaled once; recycled rows reuse the
            // holder and their already scaled views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_dyjz, parent, false);
                LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.consultButton = (TextView) convertView.findViewById(R.id.btn_consult);
                holder.roomText = (TextView) convertView.findViewById(R.id.tv_room);
                holder.locationText = (TextView) convertView.findViewById(R.id.tv_location);
                holder.hospitalText = (TextView) convertView.findViewById(R.id.tv_hospital);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DoctorInfo doctor = getItem(position);
            String avatarUrl = UserConfig.getInstance().getDownloadUrl(doctor.getId(), 1, doctor.getAvatar());
            // The URL is built from the doctor's id and avatar value; yb_default_doctor is passed
            // as the fallback image.
            BitmapUtils.displayImage(holder.avatar, avatarUrl, R.drawable.yb_default_doctor);
            holder.nameText.setText(doctor.getName());
            holder.roomText.setText(doctor.getRoomName());
            holder.locationText.setText(doctor.getProvince() + " " + doctor.getCity());
            holder.hospitalText.setText(doctor.getHospitalName());
            // Offline doctors get a disabled button reading "resting", so only online doctors can
            // start a chat.
            holder.consultButton.setEnabled(doctor.isOnline());
            holder.consultButton.setTextColor(doctor.isOnline() ? Color.WHITE : Color.BLACK);
            holder.consultButton.setText(doctor.isOnline() ? R.string.dy_service : R.string.resting);
            // Set on every bind so a recycled row opens a chat with the doctor it now shows, not
            // the one it held before.
            holder.consultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YbP2PMessageActivity.start(v.getContext(), doctor.getImid(), null,
                            5, orgId, orgName, false);

                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView avatar;
            TextView nameText;
            TextView consultButton;
            TextView roomText;
            TextView locationText;
            TextView hospitalText;
        }
    }
}
