/*
 * Lists the leave messages exchanged with one doctor, ten at a time from the local LitePal LyBean
 * table, with the doctor's name and avatar in a fixed header. Each server sync
 * (SecondLevelMessageRequest) is followed by loadPage, which reads the next slice of the local
 * table starting at pageOffset. Refresh resets pageOffset to 0, and load-more passes the last
 * row's lyId. pageOffset is shared state and must be 0 before any load that should replace the
 * list. The new-message button checks real-name status, then the can-start rule, then opens
 * AddLyMsgActivity; a RESULT_OK return reloads page one and is passed on to the caller.
 */
package com.zenvator.patient.ui.msg.ly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.ItemClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Map;

import app.api.SecondLevelMessageRequest;
import app.message.adapter.LeaveMsgAdapter;
import app.model.DoctorInfo;
import msg.MsgManager;
import app.api.request.LeaveMessageCanStartRequest;
import app.userconfig.UserConfig;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import patient.request.AuthStatusRequest;

import org.litepal.LitePal;

import screenscale.ScreenScaleUtils;

/**
 * 医生留言列表
 */
public class SecondLyMsgActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private LeaveMsgAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    private TextView nameText;
    private ImageView headImage;

    private MsgManager msgManager;
    private DoctorInfo doctor;
    private String orgId;

    private TextView rightText;

    /**
     * Counts the local rows already shown. loadPage adds each slice's size to it, and a value of 0
     * tells loadPage to clear the list first.
     */
    private int pageOffset = 0;

    /**
     * aId is "" for a refresh and the last shown lyId for load-more. isRefresh only decides which
     * finish call loadPage makes on the refresh layout.
     */
    private void requestMessages(final boolean isRefresh, final boolean isShowProgress, final String aId) {
        SecondLevelMessageRequest request = new SecondLevelMessageRequest(this);
        request.putDoctorIdAndId(doctor.getId(), aId);
        request.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String errCode, String errMsg, int angelExpireFlag) {
                showLongToast(errMsg);
            }

            // Nothing happens on success; the list is updated in the post-request hook below.
            @Override
            public void onSuccess(String ignore1, String ignore2, Void response) {

            }
        });
        // The local table is read in the post-request hook rather than in onSuccess.
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                loadPage(isRefresh);
            }
        });
        request.execute(isShowProgress);
    }

    private void loadPage(boolean isRefresh) {
        // A pageOffset of 0 means a fresh first page, so the existing rows are dropped.
        if (pageOffset == 0) {
            adapter.clear();
        }
        // Selects the rows for the signed-in user and this doctor, newest leaveTime first, ten per
        // slice starting at pageOffset.
        List<LyBean> list = LitePal.where("userId=? and doctorId=?", getSession().getUserValue("userId"), doctor.getId()).order("leaveTime desc").limit(10).offset(pageOffset).find(LyBean.class);
        adapter.addAll(list);
        // Load-more stays enabled only while at least ten rows are shown in total.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 10);
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else if (list.size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        pageOffset += list.size();
    }

    /**
     * Replaces the shown row whose lyId matches the pushed one, keeping its position. A null
     * message, or one not already in the list, leaves the list unchanged.
     */
    private void updateMessage(LyBean ly) {
        if (ly == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            LyBean local = adapter.getItem(i);
            if (ly.getLyId().equals(local.getLyId())) {
                adapter.remove(local);
                adapter.insert(ly, i);
                return;
            }
        }
    }

    @Override
    protected void initData() {
        msgManager = MsgManager.getInstance();
        adapter = new LeaveMsgAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row previews its picture; the session turns the stored picture name
                // into a full URL.
                PhotoPreviewIntent intent = new PhotoPreviewIntent(view.getContext());
                String avatar = adapter.getItem(position).getLeavePicture();
                String avatarUrl = getSession().getLeaveMessageFileUrl(avatar);
                intent.setPhotoPath(avatarUrl);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        // Requires the "doctorBean" extra, because the title, the header and every query use its
        // id or name. If "orgId" is absent it stays null and is passed on as null.
        doctor = (DoctorInfo) intent.getSerializableExtra("doctorBean");
        showTitle(doctor.getName(), true);
        nameText.setText(doctor.getName());
        String avatar = doctor.getAvatar();
        String avatarUrl = getSession().getDownloadUrl(doctor.getId(), 1, avatar);
        BitmapUtils.displayImage(headImage, avatarUrl, R.drawable.yb_default_doctor);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(5));
        registerReceiver(receiver, filter);
        // Shows cached rows straight away. Because this advances pageOffset, it is reset to 0
        // before the sync, so the post-sync loadPage replaces the list instead of appending a
        // second slice.
        loadPage(true);
        pageOffset = 0;
        requestMessages(true, true, "");
    }

    @Override
    protected void initEvents() {
        rightText.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no rows there is no lyId to page from, so the load-more is ended as failed.
                if (adapter.getCount() == 0) {
                    SecondLyMsgActivity.this.refreshLayout.finishLoadMore(false);
                    return;
                }
                String aId = adapter.getItem(adapter.getCount() - 1).getLyId();
                requestMessages(false, false, aId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // pageOffset is reset before the request so the post-request loadPage clears the
                // list and rebuilds it from the top.
                pageOffset = 0;
                requestMessages(true, false, "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // AddLyMsgActivity returns RESULT_OK after a send. The first page is reread, and
            // setResult lets FirstLyMsgActivity reload its rows too.
            pageOffset = 0;
            loadPage(true);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightText) {
            ApiRequest<Boolean> request = new AuthStatusRequest(this);
            request.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
                @Override
                public void onFailure(String errCode, String errMsg, int angelExpireFlag) {
                    showLongToast(errMsg);
                }

                @Override
                public void onSuccess(String ignore1, String ignore2, Boolean response) {
                    // A false status sends the user to RealNameActivity instead of the can-start
                    // check.
                    if (response) {
                        final LeaveMessageCanStartRequest serviceRequest = new LeaveMessageCanStartRequest(SecondLyMsgActivity.this);
                        serviceRequest.setCanStartParams(doctor.getId(), orgId);
                        serviceRequest.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
                            @Override
                            public void onFailure(String errCode, String errMsg, int angelExpireFlag) {
                                showLongToast(errMsg);
                            }

                            @Override
                            public void onSuccess(String ignore, String msg, Map<String, Object> response) {
                                Intent addIntent = new Intent(SecondLyMsgActivity.this, AddLyMsgActivity.class);
                                addIntent.putExtra("doctorBean", doctor);
                                addIntent.putExtra("orgId", orgId);
                                // Request code 0; onActivityResult checks only the result code.
                                startActivityForResult(addIntent, 0);
                            }
                        });
                        serviceRequest.execute(true);
                    } else {
                        startActivity(new Intent(SecondLyMsgActivity.this, RealNameActivity.class));
                    }
                }
            });
            request.execute(true);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Push broadcasts for type 5 carry the message under "lyBean". Only messages for this
            // doctor update the list.
            LyBean leaveMsg = (LyBean) intent.getSerializableExtra("lyBean");
            if (doctor.getId().equals(leaveMsg.getDoctorId())) {
                if (NetworkUtils.isAppOnForeground(SecondLyMsgActivity.this)) {
                    PushNotificationManager.getInstance().cancelNotification(5);
                }
                updateMessage(leaveMsg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read status for type 5 is reset on stop, unless the screen was opened with "fromDoctor"
        // set to true.
        boolean fromDoctor = getIntent().getBooleanExtra("fromDoctor", false);
        if (!fromDoctor) {
            msgManager.setReadStatus(5, false);
        }
    }

    @Override
    protected void initViews() {
        rightText = findViewById(R.id.tvRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.new_leave_msg);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_second_ly);
        listView.setEmptyView(emptyLayout);
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_msg_board_details, listView, false);
        nameText = headerView.findViewById(R.id.tv_name);
        headImage = headerView.findViewById(R.id.iv_head);
        ScreenScaleUtils.scaleView(headerView);
        // The header is added as non-selectable, so it does not respond to row clicks.
        listView.addHeaderView(headerView, null, false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_none;
    }
}
