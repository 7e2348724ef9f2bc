/*
 * Shows a list of doctors for one organisation, fetched through HelpDoctorList and filtered by the
 * orgId from the launching intent. initViews finds the views, initData builds the adapter and
 * starts the first load, and initEvents wires pull-to-refresh to reload and the service icon to a
 * dial dialog. Each successful load refills the adapter with online doctors first, then offline
 * ones, and stores the phone number the dial dialog reads. It also places an optional explanation
 * text either in the list header or in the empty layout. Tapping an online doctor's button opens a
 * chat with that doctor's IM id.
 */
package com.zenvator.patient.ui.consult;

import app.dialog.MessageDialog;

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

import app.api.HelpDoctorList;
import app.model.DoctorInfo;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;
import java.util.Map;

import app.userconfig.UserConfig;

import screenscale.ScreenScaleUtils;

public class JZActivity extends BaseActivity {
    private LinearLayout serviceContentLayout;
    private TextView serviceLabel;
    private TextView serviceContent;
    private ImageView serviceIcon;
    private SmartRefreshLayout refreshLayout;
    private String orgId;
    private String orgName;
    private ListView listView;
    private EmptyLayout emptyLayout;
    private TextView headerView;
    private AutoLinearLayout headerContainer;
    /**
     * Phone number from the last successful load, read when the service icon's dialog is built and
     * when dialing.
     */
    private String tel;
    private DoctorAdapter adapter;

    /**
     * Builds one row per DoctorInfo, reusing recycled rows through a ViewHolder stored in the
     * view's tag.
     */
    private class DoctorAdapter extends ArrayAdapter<DoctorInfo> {
        private LayoutInflater inflater;
        private DoctorAdapter(Context context) {
            super(context, R.layout.item_dyjz);
            inflater = LayoutInflater.from(context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Inflation, view lookups and scaling happen only for new rows; recycled rows already
            // carry their scaled children and holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_dyjz, parent, false);
                LinearLayout item = view.findViewById(R.id.ll_item);
                holder.avatar = view.findViewById(R.id.iv_head);
                holder.name = view.findViewById(R.id.tv_name);
                holder.consultButton = view.findViewById(R.id.btn_consult);
                holder.roomName = view.findViewById(R.id.tv_room);
                holder.location = view.findViewById(R.id.tv_location);
                holder.hospital = view.findViewById(R.id.tv_hospital);
                view.setTag(holder);
                ScreenScaleUtils.scaleView(view);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final DoctorInfo info = getItem(position);
            String url = UserConfig.getInstance().getDownloadUrl(info.getId(), 1, info.getAvatar());
            BitmapUtils.displayImage(holder.avatar, url, R.drawable.yb_default_doctor);
            holder.name.setText(info.getName());
            holder.roomName.setText(info.getRoomName());
            holder.location.setText(info.getProvince() + " " + info.getCity());
            holder.hospital.setText(info.getHospitalName());
            // Offline doctors get a disabled button with black "resting" text, so only online rows
            // can open a chat.
            holder.consultButton.setEnabled(info.isOnline());
            holder.consultButton.setTextColor(info.isOnline() ? Color.WHITE : Color.BLACK);
            holder.consultButton.setText(info.isOnline() ? R.string.jz_service : R.string.resting);
            // The listener is set on every bind because a recycled row may previously have shown a
            // different doctor; it captures the current item.
            holder.consultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YbP2PMessageActivity.start(v.getContext(), info.getImid(), null, 6, orgId, orgName, false);
                }
            });
            return view;
        }

        private class ViewHolder {
            ImageView avatar;
            TextView name;
            TextView consultButton;
            TextView roomName;
            TextView location;
            TextView hospital;
        }
    }

    //    加载协助医生
    private void loadDoctors(boolean needLoading){
        // Built with 6 and narrowed to the current organisation before the callback is attached
        // and the request runs.
        HelpDoctorList list = new HelpDoctorList(this, 6);
        list.filterByOrg(orgId);
        list.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {

            @Override
            public void onFailure(String errcode, String errmsg, int status) {
                // On failure the adapter keeps its previous rows; only the refresh indicator is
                // closed as failed.
                JZActivity.this.showLongToast(errmsg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String msgCode, String msgInfo, Map<String, Object> data) {
                // The success map carries the contact number, the explanation text and separate
                // online and offline doctor lists.
                tel = data.get("tel").toString();
                String serviceExpStr = data.get("serviceExp").toString();
                List<DoctorInfo> onList = (List<DoctorInfo>) data.get("onList");
                List<DoctorInfo> offList = (List<DoctorInfo>) data.get("offList");
                // Clearing before adding replaces rather than appends; with 2 online and 3 offline
                // doctors, rows 0–1 are online and rows 2–4 offline.
                adapter.clear();
                adapter.addAll(onList);
                adapter.addAll(offList);
                refreshLayout.finishRefresh();

                // The contact strip appears only when a number exists and no doctor is online,
                // offering a phone call as the fallback.
                if(!TextUtils.isEmpty(tel) && onList.isEmpty()){
                    serviceContentLayout.setVisibility(View.VISIBLE);
                } else {
                    serviceContentLayout.setVisibility(View.GONE);
                }

                // The header text is detached from both possible parents first, because adding a
                // view that already has a parent throws IllegalStateException.
                headerContainer.removeView(headerView);
                emptyLayout.removeExtraView(headerView);
                if(!TextUtils.isEmpty(serviceExpStr)){
                    headerView.setText(serviceExpStr);
                    // With no rows the ListView shows its empty view instead of header rows, so
                    // the text goes into the empty layout to stay visible.
                    if(adapter.isEmpty()){
                        emptyLayout.addExtraView(headerView);
                    } else{
                        headerContainer.addView(headerView);
                    }
                }
            }});
        // true on the first load from initData, false from pull-to-refresh.
        list.execute(needLoading);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        // The service label and content are fixed strings, unlike the number appended later in the
        // dialog.
        serviceLabel.setText(R.string.jz_service_label);
        serviceContent.setText(R.string.jz_service_content);
        String title = intent.getStringExtra("title");
        // Falls back to the msg_jz string when the intent carries no title or an empty one.
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_jz) : title, true);
        adapter = new DoctorAdapter(this);
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, since the success callback fills the adapter.
        loadDoctors(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads without the loading flag; the refresh layout shows its own progress
                // until finishRefresh is called.
                loadDoctors(false);
            }
        });

        serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog message is the fixed prompt followed by the stored number.
                MessageDialog.showTwoButtons(v.getContext(), getString(R.string.yb_tips), getString(R.string.jz_service_dialog_content) + tel, getString(R.string.yb_cancel), getString(R.string.yb_dial), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dial button acts; ACTION_DIAL opens the dialer with the number
                        // filled in rather than placing the call.
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen, holding the ids looked up in initViews.
        return R.layout.activity_dyjz;
    }

    @Override
    protected void initViews() {
        serviceContentLayout = findViewById(R.id.ll_service_content);
        serviceLabel = findViewById(R.id.tv_service_label);
        serviceContent = findViewById(R.id.tv_service_content);
        serviceIcon = findViewById(R.id.iv_service);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        // The ListView switches to emptyLayout automatically whenever the adapter has no items.
        listView.setEmptyView(emptyLayout);
        // A permanent, non-selectable header container lets the text view be added and removed
        // later without changing the ListView's header set.
        headerContainer = new AutoLinearLayout(this);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerContainer, null, false);
        // Inflated against the container for its layout params but left detached; loadDoctors
        // decides where it is attached.
        headerView = (TextView) LayoutInflater.from(this).inflate(R.layout.header_dyjz, headerContainer, false);
    }
}
