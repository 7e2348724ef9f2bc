/*
 * Shows the messages of one business type, taken from the "bizType" extra, in a pull-to-refresh
 * list. Messages are read 20 at a time from the local MsgManager store. pageOffset counts rows
 * already shown, and loadPage clears the adapter whenever it is zero. A pull-to-refresh first runs
 * MsgRequest against the server and on success rereads from offset 0, while load-more, push
 * broadcasts and returned results read only the local store. MsgAdapter draws each MsgBean, and
 * onAvatarClick and onContentClick are empty hooks for subclasses.
 */
package com.zenvator.patient.ui.msg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.MessageCard;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import msg.MsgManager;

import request.MsgRequest;

import screenscale.ScreenScaleUtils;

import app.userconfig.UserConfig;

/**
 * @Describe 消息中心模块
 */
public class MsgActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private EmptyLayout emptyLayout;
    private ArrayAdapter<MsgBean> msgAdapter;

    /**
     * Message category from the "bizType" extra, -1 if absent. It keys the title, push action,
     * notification, store queries and read status.
     */
    private int bizType;
    /**
     * Number of messages already shown from the store. It serves as the query offset for the next
     * page and is reset to 0 to reload from the top.
     */
    private int pageOffset = 0;
    private MsgManager msgManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        msgManager = MsgManager.getInstance();
        bizType = getIntent().getIntExtra("bizType", -1);
        String title = getSession().getMsgName(bizType);
        showTitle(title, true);
        emptyLayout.setEmptyText(getString(R.string.msg_no_param, title));
        msgAdapter = new MsgAdapter(this);
        listView.setAdapter(msgAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(bizType));
        registerReceiver(msgReceiver, filter);

        // The stored messages appear at once; loadMessages(true, true) then syncs with the server
        // and, on success, redraws from offset 0.
        loadPage(true);
        loadMessages(true, true);
    }

    /**
     * A push for this type dismisses its notification, but only while the network is connected. It
     * then rereads the first local page without calling the server, so a list scrolled past 20
     * rows shrinks back to at most 20.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkConnected(MsgActivity.this)) {
                PushNotificationManager.getInstance().cancelNotification(bizType);
            }
            pageOffset = 0;
            loadMessages(false, false);
        }
    };

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(true, false);
            }
        });
    }

    /**
     * With loadMore true, MsgRequest is executed with showProgress as its argument; on success the
     * list is reread from offset 0 and the refresh is finished, and on failure a toast is shown
     * and the refresh ends as failed. With loadMore false, only the next local page at the current
     * pageOffset is read.
     */
    private void loadMessages(final boolean loadMore, boolean showProgress) {
        if (loadMore) {
            ApiRequest<Void> request = new MsgRequest(this, bizType);
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {

                @Override
                public void onFailure(String errorCode, String message, int appErrorCode) {
                    showLongToast(message);
                    if (loadMore) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String dataJson, String message, Void data) {
                    pageOffset = 0;
                    loadPage(loadMore);
                }
            });
            request.execute(showProgress);
        } else {
            loadPage(loadMore);
        }
    }

    /**
     * Reads up to 20 messages at pageOffset and advances the offset by the number read. Example:
     * at offset 0 it clears the list and reads 20, leaving offset 20 with load-more on; at offset
     * 20 it reads 5, showing 25 and reporting no more data, with offset 25. The flag only picks
     * the indicator to close: true finishes a refresh, false a load-more.
     */
    private void loadPage(boolean loadMore) {
        if (pageOffset == 0) {
            msgAdapter.clear();
        }
        List<MsgBean> data = msgManager.findMsgPage(bizType, 20, pageOffset);
        msgAdapter.addAll(data);
        refreshLayout.setEnableLoadMore(msgAdapter.getCount() >= 20);
        if (loadMore) {
            refreshLayout.finishRefresh();
        } else {
            if (data.size() < 20) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        pageOffset += data.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK from a started screen reloads the local list from the top, but only when
            // bizType is 26.
            if (bizType == 26) {
                pageOffset = 0;
                loadMessages(false, false);
            }
        }
    }

    //点击头像
    protected void onAvatarClick(MsgBean bean) {
    }

    //点击消息内容
    protected void onContentClick(MsgBean bean) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, the system notification for this type is cleared.
        PushNotificationManager.getInstance().cancelNotification(bizType);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen updates this type's stored read status through MsgManager.
        msgManager.setReadStatus(bizType, false);
    }

    /**
     * Recycled rows are reused through a ViewHolder kept in the view tag. Every field is set on
     * each bind, so no value carries over from a previous row.
     */
    public class MsgAdapter extends ArrayAdapter<MsgBean> {
        private LayoutInflater inflater;

        public MsgAdapter(Context context) {
            super(context, R.layout.item_common_msg_content);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_common_msg_content, parent, false);
                viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
                viewHolder.llContent = convertView.findViewById(R.id.ll_content);
                viewHolder.avatarView = convertView.findViewById(R.id.civ_avatar);
                viewHolder.tvName = convertView.findViewById(R.id.tv_name);
                viewHolder.tvDesc = convertView.findViewById(R.id.tv_desc);
                viewHolder.llViewDetail = convertView.findViewById(R.id.ll_view_detail);
                viewHolder.tvViewDetail = convertView.findViewById(R.id.tv_view_detail);
                convertView.setTag(viewHolder);
                // Scaling runs only when a row is first inflated, since recycled rows were scaled
                // already.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MsgBean data = getItem(position);
            viewHolder.tvTime.setText(DateUtils.formatRelativeTimeString(data.getCreateTime(), false));
            // A row without a MessageCard falls back to the bean's title and description, hides
            // the avatar, keeps the body clickable and shows the default detail label.
            MessageCard msgContent = (MessageCard) data.getMsgContentObj();
            if (msgContent == null) {
                viewHolder.tvName.setText(data.getMsgTitle());
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.tvDesc.setText(data.getMsgDesc());
                viewHolder.llContent.setEnabled(true);
                viewHolder.llViewDetail.setVisibility(View.VISIBLE);
                viewHolder.tvViewDetail.setText(R.string.yb_check_details);
            } else {
                viewHolder.tvName.setText(msgContent.getMsgTitle());
                // A default avatar resource of 0 hides the avatar. Otherwise the image is loaded
                // from getMsgAvatar with that resource passed as the default.
                if (msgContent.getDefaultAvatar() == 0) {
                    viewHolder.avatarView.setVisibility(View.GONE);
                } else {
                    BitmapUtils.displayImage(viewHolder.avatarView, msgContent.getMsgAvatar(),
                            msgContent.getDefaultAvatar());
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                }
                // An empty card description falls back to the bean's own description.
                viewHolder.tvDesc.setText(TextUtils.isEmpty(msgContent.getContentDesc()) ? data.getMsgDesc() : msgContent.getContentDesc());
                viewHolder.llContent.setEnabled(msgContent.isContentClickable());
                // The detail link shows only when the card content is clickable, and a view
                // resource of 0 falls back to the default label.
                viewHolder.llViewDetail.setVisibility(msgContent.isContentClickable() ? View.VISIBLE : View.GONE);
                if (msgContent.getViewRes() != 0) {
                    viewHolder.tvViewDetail.setText(msgContent.getViewRes());
                } else {
                    viewHolder.tvViewDetail.setText(R.string.yb_check_details);
                }
            }
            // Listeners are set again on every bind so that they act on this row's bean, not on
            // the bean of a recycled row.
            viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick(data);
                }
            });
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAvatarClick(data);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tvTime, tvName, tvDesc, tvViewDetail;
            ImageView avatarView;
            View llContent, llViewDetail;
        }
    }
}
