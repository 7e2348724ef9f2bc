/*
 * Shows the locally stored messages of category 3 as a paged, pull-to-refresh list. Each row shows
 * its time, the patient name, details parsed from its JSON body, a nested list of doctors and
 * prices, and a status chosen by its message code. A MsgRequest network call runs on open and on
 * pull-to-refresh, and on success the list is rebuilt from MsgManager's local store. pageOffset is
 * state shared by the broadcast receiver, the request callbacks and fillList. Rows whose code
 * offers accept and refuse either send a MsgActionTask or open RefuseHzActivity, whose result is
 * merged back by refreshItem.
 */
package com.zenvator.patient.ui.msg.hz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;
import app.api.MsgActionTask;
import app.model.DoctorConsult;
import msg.MsgManager;
import app.userconfig.UserConfig;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import screenscale.ScreenScaleUtils;

import request.MsgRequest;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊邀请消息列表
 */
public class HzMsgActivity extends BaseActivity {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ArrayAdapter<MsgBean> adapter;

    private MsgManager msgManager;
    /**
     * Count of rows already taken from the local store, used as the offset of the next page; zero
     * means the next fillList clears the adapter before adding rows.
     */
    private int pageOffset = 0;

    /**
     * Registered in initData for the category-3 push action and unregistered in onDestroy; each
     * broadcast reloads the first local page without a network request.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The notification is cancelled only when a network connection is present; otherwise
            // it stays shown.
            if (NetworkUtils.isNetworkConnected(HzMsgActivity.this)) {
                PushNotificationManager.getInstance().cancelNotification(3);
            }
            // Resetting the offset makes fillList clear the adapter and start again from the first
            // page.
            pageOffset = 0;
            loadMessages(false, false);
        }
    };

    /**
     * 加载消息列表
     */
    private void loadMessages(final boolean refresh, boolean needLoading) {
        // With refresh true, the server is asked first and the list is rebuilt only after success;
        // with refresh false it just reads the next local page, which is how load-more and
        // broadcasts work. needLoading is handed to execute: initData passes true, pull-to-refresh
        // passes false.
        if (refresh) {
            ApiRequest<Void> request = new MsgRequest(HzMsgActivity.this, 3);
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {

                @Override
                public void onSuccess(String apiName, String desc, Void obj) {
                    // Reset so fillList drops the old rows and rebuilds from the first page.
                    pageOffset = 0;
                    fillList(refresh);
                }

                @Override
                public void onFailure(String apiName, String desc, int errorCode) {
                    // The server description is shown and the refresh header is finished as
                    // failed, leaving the current rows in place.
                    showLongToast(desc);
                    if (refresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }
            });
            request.execute(needLoading);
        } else {
            fillList(refresh);
        }
    }

    /**
     * 填充消息列表
     * @param onFirstLoad 是否为首次加载或刷新
     */
    private void fillList(boolean onFirstLoad) {
        // Reads one page of up to 20 local messages starting at pageOffset and appends it. Example
        // with 45 stored: the first call adds 20 (offset 20), a load-more adds 20 (offset 40), and
        // the next adds 5, which is under 20, so no more data is signalled and the offset becomes
        // 45.
        int pageSize = 20;
        if (pageOffset == 0) {
            adapter.clear();
        }
        List<MsgBean> pageList = msgManager.findMsgPage(3, pageSize, pageOffset);
        adapter.addAll(pageList);
        // Load-more stays enabled only while the list holds at least one full page; with fewer
        // than 20 rows, or none (when the empty view shows), it is turned off.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= pageSize);
        // On first load or refresh only the refresh header is finished; the short-page check
        // applies to load-more alone.
        if (onFirstLoad) {
            refreshLayout.finishRefresh();
        } else {
            if (pageList.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Advanced by the rows actually returned, so a short or empty page leaves the offset at
        // the real end of the data.
        pageOffset += pageList.size();
    }

    /**
     * Replaces the row whose bizId matches the given bean with that bean, moves it to the top and
     * scrolls there. Only the first match is handled, and nothing changes when the bean is null or
     * no row matches.
     */
    protected void refreshItem(MsgBean msgBean) {
        if (msgBean == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            MsgBean tempBean = adapter.getItem(i);
            if (msgBean.getBizId().equals(tempBean.getBizId())) {
                adapter.remove(tempBean);
                adapter.insert(msgBean, 0);
                listView.setSelection(0);
                break;
            }
        }
    }
    
    @Override
    protected void initData() {
        msgManager = MsgManager.getInstance();
        adapter = new MsgAdapter(HzMsgActivity.this);
        listView.setAdapter(adapter);

        // Subscribes to the category-3 push action so new messages refresh the list while this
        // screen exists.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(3));
        this.registerReceiver(msgReceiver, intentFilter);

        // Shows the stored first page at once, then starts the server request with needLoading
        // true; its success rebuilds the list.
        fillList(true);
        loadMessages(true, true);
    }
    
    @Override
    protected void initEvents() {
        // Pull-down asks the server again, while pull-up only pages further through the local
        // store.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadMessages(true, false);
            }
            
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMessages(false, false);
            }
        });
    }
    
    @Override
    protected void initViews() {
        showTitle(R.string.msg_hz, true);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_hz);
        // The empty layout is shown whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result is treated as carrying an updated bean under the msgBean key, as
        // RefuseHzActivity returns after a successful refusal.
        super.onActivityResult(requestCode, resultCode, data);
        // 更新消息列表
        if (resultCode == RESULT_OK) {
            MsgBean msgBean = (MsgBean) data.getSerializableExtra("msgBean");
            refreshItem(msgBean);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the category-3 notification each time the screen becomes visible.
        PushNotificationManager.getInstance().cancelNotification(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 设置已读状态
        msgManager.setReadStatus(3, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData.
        unregisterReceiver(msgReceiver);
    }

    /**
     * Builds each message row with a view holder; what the row shows depends on the message's JSON
     * body and its code.
     */
    private class MsgAdapter extends ArrayAdapter<MsgBean> {

        private LayoutInflater inflater;
        private UserConfig userConfig;
        private int grayColor;
        private MsgAdapter(Context context) {
            super(context, R.layout.item_hz_msg);
            this.inflater = LayoutInflater.from(context);
            this.userConfig = UserConfig.getInstance();
            // Read once here and shared by the nested doctor adapters.
            this.grayColor = context.getResources().getColor(R.color.yb_timeout_gray);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MsgHolder msgHolder;
            View view = convertView;
            // A new row is inflated, its views cached in a MsgHolder tag and scaled once. Recycled
            // rows reuse the holder, so each branch below sets again every view it relies on.
            if (convertView == null) {
                msgHolder = new MsgHolder();
                view = inflater.inflate(R.layout.item_hz_msg, parent, false);
                msgHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
                msgHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
                msgHolder.patientView = (TextView) view.findViewById(R.id.tv_patient);
                msgHolder.doctorList = (ListView) view.findViewById(R.id.lv_doctor_list);
                msgHolder.remarkView = (TextView) view.findViewById(R.id.tv_remark);
                msgHolder.operationLayout = (LinearLayout) view.findViewById(R.id.ll_operation);
                msgHolder.refuseView = (TextView) view.findViewById(R.id.tv_refuse);
                msgHolder.acceptView = (TextView) view.findViewById(R.id.tv_accept);
                msgHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
                view.setTag(msgHolder);
                ScreenScaleUtils.scaleView(view);
            } else {
                msgHolder = (MsgHolder) convertView.getTag();
            }
            final MsgBean msgBean = getItem(position);
            // 消息时间
            String msgTime = DateUtils.formatRelativeTimeString(msgBean.getCreateTime(), false);
            msgHolder.timeView.setText(msgTime);
            // 就诊人姓名
            msgHolder.patientView.setText(userConfig.getUserValue("userName"));

            String msgCode = msgBean.getMsgCode();
            try {
                // msgContent is parsed as a JSON object with optional business, doctor and list
                // sections. If parsing throws, the catch only logs it, and a recycled row keeps
                // its previous contents.
                JsonObject json = new JsonObject(msgBean.getMsgContent());
                // 申请说明
                JsonObject business = JsonUtils.getJsonObject(json, "business");
                // The remark is set only when business exists and has at least one key.
                if (business != null && business.length() > 0) {
                    msgHolder.remarkView.setText(JsonUtils.getString(business, "remark"));
                }
                // 主治医生
                JsonObject doctor = JsonUtils.getJsonObject(json, "doctor");
                // Also used by the reminder in the 0000004 branch below.
                String attendDoctorName = JsonUtils.getString(doctor, "attendDoctorName");
                if (doctor != null && doctor.length() > 0) {
                    msgHolder.typeView.setText(getContext().getString(R.string.hz_sheet_title, attendDoctorName));
                }
                // 会诊医生列表
                List<DoctorConsult> doctorList = new ArrayList<>();
                // Each non-null object in list becomes one DoctorConsult holding id, name, IMID
                // and price strings; a missing list yields an empty doctor list.
                JsonArray listArray = JsonUtils.getJsonArray(json, "list");
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JsonObject listObject = JsonUtils.getJsonObjectAt(listArray, i);
                        if (listObject != null) {
                            DoctorConsult doctorObj = new DoctorConsult();
                            doctorObj.setDoctorId(JsonUtils.getString(listObject, "doctorId"));
                            doctorObj.setDoctorName(JsonUtils.getString(listObject, "doctorName"));
                            doctorObj.setIMID(JsonUtils.getString(listObject, "IMID"));
                            doctorObj.setPrice(JsonUtils.getString(listObject, "price"));
                            doctorList.add(doctorObj);
                        }
                    }
                }
                // 以下消息码置灰显示消息描述
                if ("0203040".equals(msgCode) || "0203180".equals(msgCode)
                        || "0203150".equals(msgCode) || "0203060".equals(msgCode)
                        || "0203170".equals(msgCode) || "0203080".equals(msgCode)
                        || "0203090".equals(msgCode) || "0203100".equals(msgCode)
                        || "0203110".equals(msgCode) || "0203120".equals(msgCode)
                        || "0203130".equals(msgCode) || "0203050".equals(msgCode)) {
                    // For these codes the row is read-only and grayed, and it shows the message
                    // description.
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    msgHolder.contentView.setText(msgBean.getMsgDesc());
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, true);
                    bindDoctors(doctorList, msgHolder.doctorList, true);
                } else if ("0203010".equals(msgCode)) {
                    // Only this code shows the accept and refuse buttons. The listeners are set
                    // again on every bind so that they capture this row's bean.
                    msgHolder.operationLayout.setVisibility(View.VISIBLE);
                    msgHolder.contentView.setVisibility(View.GONE);
                    setTextColors(msgHolder, false);
                    bindDoctors(doctorList, msgHolder.doctorList, false);
                    // 接受
                    msgHolder.acceptView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MsgActionTask task = new MsgActionTask(v.getContext());
                            // Here the second argument is false with an empty remark, while
                            // RefuseHzActivity passes true with the typed reason.
                            task.setParams(msgBean, false, "");
                            task.setCallback(new ApiRequest.RequestCallback2<MsgBean>() {
                                @Override
                                public void onSuccess(String apiName, String desc, MsgBean obj) {
                                    showLongToast(desc);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String apiName, String desc, int errorCode) {
                                    showLongToast(desc);
                                }
                            });
                            task.execute(true);
                        }
                    });
                    // 拒绝
                    msgHolder.refuseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), RefuseHzActivity.class);
                            intent.putExtra("msgBean", msgBean);
                            // Request code 0; the result comes back through onActivityResult,
                            // which moves the updated message to the top.
                            startActivityForResult(intent, 0);
                        }
                    });
                } else if ("0000002".equals(msgCode)) {
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    // Fixed reminder text in black, with no actions.
                    msgHolder.contentView.setText(R.string.accept_hz_remind);
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, false);
                    bindDoctors(doctorList, msgHolder.doctorList, false);
                } else if ("0000001".equals(msgCode)) {
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    msgHolder.contentView.setText(R.string.refuse_hz_remind);
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, false);
                    bindDoctors(doctorList, msgHolder.doctorList, false);
                } else if ("0203020".equals(msgCode)) {
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    // The reason from business.messRefuse is appended after a blank line, giving
                    // the description, two newlines and then the formatted leave-message string.
                    String messRefuse = JsonUtils.getString(business, "messRefuse");
                    String content = msgBean.getMsgDesc() + "\n\n" + getContext().getString(R.string.yb_consult_leave_msg_doctor_colon_param, messRefuse);
                    msgHolder.contentView.setText(content);
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, false);
                    bindDoctors(doctorList, msgHolder.doctorList, false);
                } else if ("0000003".equals(msgCode)) {
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    msgHolder.contentView.setText(R.string.yb_dealed_on_other_device);
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, false);
                    bindDoctors(doctorList, msgHolder.doctorList, false);
                } else if ("0000004".equals(msgCode)) {
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    // Timeout reminder formatted with the attending doctor's name and shown
                    // grayed.
                    msgHolder.contentView.setText(getContext().getString(R.string.hz_outtime_remind, attendDoctorName));
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, true);
                    bindDoctors(doctorList, msgHolder.doctorList, true);
                } else {
                    // Any other code falls back to the plain description in black, with no
                    // actions.
                    msgHolder.contentView.setVisibility(View.VISIBLE);
                    msgHolder.contentView.setText(msgBean.getMsgDesc());
                    msgHolder.operationLayout.setVisibility(View.GONE);
                    setTextColors(msgHolder, false);
                    bindDoctors(doctorList, msgHolder.doctorList, false);
                }
            } catch (JsonException e) {
                Logger.printStackTrace(e);
            }
            return view;
        }

        /**
         * The time view is left out, so it keeps its layout color in both states.
         */
        private void setTextColors(MsgHolder msgHolder, boolean isGray) {
            if (isGray) {
                msgHolder.typeView.setTextColor(grayColor);
                msgHolder.patientView.setTextColor(grayColor);
                msgHolder.remarkView.setTextColor(grayColor);
                msgHolder.contentView.setTextColor(grayColor);
            } else {
                msgHolder.typeView.setTextColor(Color.BLACK);
                msgHolder.patientView.setTextColor(Color.BLACK);
                msgHolder.remarkView.setTextColor(Color.BLACK);
                msgHolder.contentView.setTextColor(Color.BLACK);
            }
        }

        private void bindDoctors(List<DoctorConsult> doctors, ListView doctorListView, boolean isGray) {
            // A fresh adapter is created on each bind, so the gray flag and doctor rows of a
            // recycled row are never reused.
            DoctorAdapter doctorAdapter = new DoctorAdapter(getContext(), isGray);
            doctorListView.setAdapter(doctorAdapter);
            doctorAdapter.addAll(doctors);
        }

        private class MsgHolder {
            TextView timeView;
            TextView typeView;
            TextView patientView;
            ListView doctorList;
            TextView remarkView;
            LinearLayout operationLayout;
            TextView refuseView;
            TextView acceptView;
            TextView contentView;
        }

        private class DoctorHolder {
            TextView doctorName;
            TextView price;
        }

        /**
         * Rows of the nested doctor list; their colors follow the gray flag of the message row.
         */
        private class DoctorAdapter extends ArrayAdapter<DoctorConsult> {

            private boolean grayed;

            private DoctorAdapter(Context context, boolean isGray) {
                super(context, R.layout.item_hz_msg_doctor);
                this.grayed = isGray;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DoctorHolder doctorHolder;
                View view = convertView;
                if (convertView == null) {
                    doctorHolder = new DoctorHolder();
                    view = inflater.inflate(R.layout.item_hz_msg_doctor, parent, false);
                    doctorHolder.doctorName = (TextView) view.findViewById(R.id.tv_doctor_name);
                    doctorHolder.price = (TextView) view.findViewById(R.id.tv_price);
                    view.setTag(doctorHolder);
                    ScreenScaleUtils.scaleView(view);
                } else {
                    doctorHolder = (DoctorHolder) convertView.getTag();
                }
                DoctorConsult doctorConsult = getItem(position);
                doctorHolder.doctorName.setTextColor(grayed ? grayColor : Color.BLACK);
                doctorHolder.price.setTextColor(grayed ? grayColor : Color.BLACK);
                doctorHolder.doctorName.setText(doctorConsult.getDoctorName());
                // The price text is built by FormatUtils.formatOrFree with the yb_param_yuan
                // template.
                doctorHolder.price.setText(FormatUtils.formatOrFree(getContext(), doctorConsult.getPrice(), R.string.yb_param_yuan));
                return view;
            }
        }
    }
}
