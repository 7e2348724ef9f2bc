/*
 * Shows the type 5 message rows read from MsgManager and keeps them in step with the server. The
 * list is first filled from local storage, then LeaveMsgSyncRequest runs and, on success, local
 * storage is read again. Pull-to-refresh and push broadcasts for type 5 trigger the same sync.
 * Tapping a row opens SecondLyMsgActivity and tapping an avatar opens the doctor profile; a
 * RESULT_OK return reloads from local storage. The push receiver is registered in initData and
 * unregistered in onDestroy.
 */
package com.zenvator.patient.ui.msg.ly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.LyBean;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.ItemClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import app.message.adapter.CommonMsgAdapter;
import app.model.DoctorInfo;
import msg.MsgManager;
import app.msgsync.LeaveMsgSyncRequest;
import app.userconfig.UserConfig;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 留言板首页
 */
public class FirstLyMsgActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Holds the rows. Item 0 supplies the create time sent with each sync.
     */
    private ArrayAdapter<MsgBean> adapter;
    private MsgManager msgManager;

    /**
     * isShowProgress is true only for the first load. Refresh and push syncs run without the
     * progress display.
     */
    private void loadMessages(final boolean isShowProgress) {
        LeaveMsgSyncRequest request = new LeaveMsgSyncRequest(this);
        // An empty list sends "". Otherwise the create time of the row at position 0 is sent.
        request.putCreateTime(adapter.isEmpty() ? "" : adapter.getItem(0).getCreateTime());
        request.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String errCode, String errMsg, int angelExpireFlag) {
                showLongToast(errMsg);
                // Passing false ends the refresh as failed and leaves the rows as they were.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String ignore, String msg, Void response) {
                // The response carries no data, so the list is rebuilt from MsgManager here.
                loadLocalMessages();
                refreshLayout.finishRefresh();
            }
        });
        request.execute(isShowProgress);
    }

    private void loadLocalMessages() {
        // Clearing first makes each reload replace the rows instead of appending duplicates.
        adapter.clear();
        List<MsgBean> messages = msgManager.findMsgList(5);
        adapter.addAll(messages);
    }

    @Override
    protected void initData() {
        msgManager = MsgManager.getInstance();
        showTitle(R.string.msg_ly, true);
        adapter = new CommonMsgAdapter(this, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every row's content object is cast to LyBean. Both branches copy its doctor id,
                // name and avatar into a new DoctorInfo.
                LyBean ly = (LyBean) adapter.getItem(position).getMsgContentObj();
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.civ_avatar:
                        intent.setClass(view.getContext(), DoctorInfoActivity.class);
                        DoctorInfo doctor = new DoctorInfo();
                        doctor.setName(ly.getDoctorName());
                        doctor.setId(ly.getDoctorId());
                        doctor.setAvatar(ly.getAvatar());
                        // The profile screen receives the key "doctor_bean", while
                        // SecondLyMsgActivity below receives "doctorBean".
                        intent.putExtra("doctor_bean", doctor);
                        startActivity(intent);
                        break;
                    case R.id.ll_content:
                        intent.setClass(view.getContext(), SecondLyMsgActivity.class);
                        DoctorInfo doctor2 = new DoctorInfo();
                        doctor2.setId(ly.getDoctorId());
                        doctor2.setName(ly.getDoctorName());
                        doctor2.setAvatar(ly.getAvatar());
                        intent.putExtra("doctorBean", doctor2);
                        // Request code 0. SecondLyMsgActivity sets RESULT_OK after a new message
                        // is sent, which triggers a local reload here.
                        startActivityForResult(intent, 0);
                        break;
                }
            }
        });
        listView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(5));
        registerReceiver(receiver, filter);
        // Local rows show at once, and the network sync then refreshes them.
        loadLocalMessages();
        loadMessages(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadLocalMessages();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The type 5 notification is cleared only while the app is in the foreground, but the
            // sync runs either way.
            if (NetworkUtils.isAppOnForeground(FirstLyMsgActivity.this)) {
                PushNotificationManager.getInstance().cancelNotification(5);
            }
            loadMessages(false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the type 5 notification each time the screen becomes visible.
        PushNotificationManager.getInstance().cancelNotification(5);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time this screen stops, it calls setReadStatus for type 5 with false.
        msgManager.setReadStatus(5, false);
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_ly);
        // The empty layout appears whenever the adapter holds no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }
}
