/*
 * Shows the list of stored messages of type 4 and keeps it in step with the server. On start it
 * first shows the locally stored rows, then sends `MsgRequest`; when that succeeds it reads the
 * local store again instead of reading the response. A push broadcast for the same type starts the
 * same refresh. The receiver is registered in `initData` and unregistered in `onDestroy`. Tapping
 * a row clears its new flag and opens `SecondBookMzMsgActivity`; the message bean that screen
 * returns is moved to the top. `initData` uses the views found in `initViews`, so `initViews` must
 * run first.
 */
package com.zenvator.patient.ui.msg.bookmz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;
import app.message.adapter.MsgListAdapter;
import msg.MsgManager;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import request.MsgRequest;
import app.userconfig.UserConfig;

import java.util.List;

public class FirstBookMzMsgActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private MsgListAdapter adapter;
    private MsgManager msgDataManager;

    /** 预约消息推送 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Runs for each broadcast on the action registered in `initData`. The notification is
        // cancelled only while the app is in the foreground, but the list is refreshed in every
        // case.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isAppOnForeground(FirstBookMzMsgActivity.this)) {
                // 清除通知
                PushNotificationManager.getInstance().cancelNotification(4);
            }
            // Passes true to `execute`, as the first load does; pull-to-refresh passes false.
            requestMsgList(true);
        }
    };

    /**
     * The response type is `Void`, so nothing is read from it. On success the rows come from
     * `MsgManager` through `loadLocalMsgs`. On failure the server message is shown and the list
     * keeps what it had.
     */
    private void requestMsgList(boolean isRefresh) {
        ApiRequest<Void> request = new MsgRequest(this, 4);
        request.setCallback(new ApiRequest.RequestCallback2<Void>() {

            @Override
            public void onFailure(String responseCode, String msg, int action) {
                showLongToast(msg);

                // Closes the refresh indicator as failed. This also runs when the request came
                // from `initData` or the receiver rather than from a pull.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String responseCode, String msg, Void t) {
                loadLocalMsgs();
                refreshLayout.finishRefresh();
            }
        });
        request.execute(isRefresh);
    }

    private void loadLocalMsgs() {
        // Clearing first means repeated reloads replace the rows instead of adding duplicates.
        adapter.clear();
        List<MsgBean> msgBeanList = msgDataManager.findMsgList(4);
        adapter.addAll(msgBeanList);
    }

    @Override
    protected void initData() {
        showTitle(R.string.msg_mz, true);

        msgDataManager = MsgManager.getInstance();
        adapter = new MsgListAdapter(this);
        listView.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(4));
        // Must stay paired with `unregisterReceiver` in `onDestroy`.
        registerReceiver(refreshReceiver, intentFilter);

        // Shows the cached rows at once, so the list is not empty while the request runs.
        loadLocalMsgs();
        requestMsgList(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestMsgList(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgBean mzMsgBean = (MsgBean) parent.getItemAtPosition(position);
                // 点击消息跳转
                if (mzMsgBean.isNew()) {
                    // Clears the flag, saves it and redraws before opening the detail screen, so
                    // the row no longer shows as new when the user comes back.
                    mzMsgBean.setNew(false);
                    msgDataManager.updateMsg(mzMsgBean);
                    adapter.notifyDataSetChanged();
                }
                Intent detailIntent = new Intent(view.getContext(), SecondBookMzMsgActivity.class);
                detailIntent.putExtra("msgBean", mzMsgBean);
                // The request code 0 is not checked in `onActivityResult`; only `RESULT_OK`
                // matters there.
                startActivityForResult(detailIntent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // `SecondBookMzMsgActivity` sets `RESULT_OK` with its `msgBean` every time it reloads
            // its list, so a normal return lands here with the latest bean.
            MsgBean mzMsgBean = (MsgBean) data.getSerializableExtra("msgBean");
            adapter.moveToTop(mzMsgBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onStart() {
        // Clears notification 4 every time the screen becomes visible, not only when a push
        // arrives.
        super.onStart();
        // 清除通知
        PushNotificationManager.getInstance().cancelNotification(4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on each stop, including when the detail screen is opened on top of this one.
        msgDataManager.setReadStatus(4, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_mz);
        // The empty layout shows whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }

}
