/*
 * Shows the notice list for one organisation, named by the "orgId" extra, and opens a notice's
 * detail page in a web view when a row is tapped. initData registers a broadcast receiver and does
 * the first load. initViews must already have run, because initData hands the adapter to listView.
 * Every load goes through loadData, whether it is the first one, one triggered by a matching push
 * broadcast or one from the network-retry tap, and each load replaces the whole adapter content
 * with the server list. The receiver is registered in initData and unregistered in onDestroy, so
 * the two calls must stay paired.
 */
package com.zenvator.patient.ui.org.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import app.model.NoticeItem;
import api.ApiRequest;
import patientapi.NoticeListApi;
import screenscale.ScreenScaleUtils;
import app.userconfig.UserConfig;

public class OrgNoticeActivity extends BaseActivity {

    /**
     * Organisation whose notices are listed. It is sent as the request parameter and compared
     * against the orgId of each incoming broadcast.
     */
    private String orgId;

    private ListView listView;
    private EmptyLayout emptyLayout;
    private NoticeAdapter adapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // An empty or missing "title" extra falls back to the default string resource.
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_jgtz) : title, true);
        orgId = intent.getStringExtra("orgId");

        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this push action reach the receiver, and the same number is later
        // passed to cancelNotification.
        filter.addAction(UserConfig.getPushAction(25));
        registerReceiver(receiver, filter);

        adapter = new NoticeAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Reloads the list when a push for this organisation arrives while the screen is open.
     * Broadcasts carrying any other orgId are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orgId = intent.getStringExtra("orgId");
            if (OrgNoticeActivity.this.orgId.equals(orgId)) {// 收到本机构的通知：有网络时取消通知栏提示，然后刷新
                // With no connection the status-bar notification is left in place, but loadData
                // still runs either way.
                if (NetworkUtils.isNetworkConnected(OrgNoticeActivity.this)) {
                    PushNotificationManager.getInstance().cancelNotification(25);
                }
                loadData();
            }
        }
    };

    /**
     * Fetches the notice list for orgId. On success the adapter is cleared before adding, so each
     * load replaces the rows instead of appending them. On failure the server message is toasted
     * and the old rows stay.
     */
    private void loadData() {
        NoticeListApi msgListApi = new NoticeListApi(this);
        msgListApi.putParams(orgId);
        msgListApi.setCallback(new ApiRequest.RequestCallback2<List<MsgBean>>() {
            @Override
            public void onFailure(String errorNo, String message, int id) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String content, String errorNo, List<MsgBean> data) {
                adapter.clear();
                adapter.addAll(data);
            }
        });

        // Registered as the post-request listener, it redraws the empty layout so it matches the
        // latest list state.
        msgListApi.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });

        msgListApi.execute(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
        // The invisible, non-selectable header and footer shift ListView positions by one. Tapping
        // the first notice gives position 1, which getItemAtPosition maps back to adapter item 0,
        // so adapter.getItem(position) would be off by one here.
        View viewHeader = new View(this);
        viewHeader.setVisibility(View.GONE);
        listView.addHeaderView(viewHeader, null, false);
        View viewFooter = new View(this);
        viewFooter.setVisibility(View.GONE);
        listView.addFooterView(viewFooter, null, false);
    }

    @Override
    protected int getLayoutId() // 对应的ContentView的ID
    {
        return R.layout.activity_list_divider_high;
    }

    @Override
    protected void initEvents() {
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Each row's message content is cast to NoticeItem, so every item in the list must carry
        // one.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsgBean msgBean = (MsgBean) parent.getItemAtPosition(position);
                NoticeItem item = (NoticeItem) msgBean.getMsgContentObj();
                Intent intent = new Intent(view.getContext(), LoadUrlActivity.class);
                // The detail URL is the session's "ip_port" value followed by the notice page
                // path, with orgId and noticeId as query parameters.
                intent.putExtra("url",
                        getSession().getUserValue("ip_port") + "yibao-h5/noticeDetail/?orgId="
                                + item.getOrgId()
                                + "&noticeId=" + item.getNoticeId());
                startActivity(intent);
            }
        });
    }

    private static class NoticeAdapter extends ArrayAdapter<MsgBean> {
        private LayoutInflater inflater;

        private NoticeAdapter(Context context) {
            super(context, R.layout.item_org_notice);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through a ViewHolder kept in the view tag. Scaling happens only
            // when a row is first inflated, so a reused row is not scaled a second time.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_org_notice, parent, false);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) (convertView.getTag());
            }
            MsgBean item = getItem(position);
            // Creation time is shown as relative text through DateUtils.
            holder.timeText.setText(DateUtils.formatRelativeTimeString(item.getCreateTime(), false));
            holder.contentText.setText(item.getMsgDesc());
            return convertView;
        }

        private class ViewHolder {
            private TextView timeText;
            private TextView contentText;
        }
    }
}
