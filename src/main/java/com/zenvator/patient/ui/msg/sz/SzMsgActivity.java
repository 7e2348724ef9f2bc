/*
 * Lists doctor-reply messages kept in the local MsgManager store under the value 2, paging through
 * them 20 at a time in a SmartRefreshLayout. Pull-to-refresh first calls the server through
 * MsgRequest and, on success, rebuilds the list from the first local page. Load-more and push
 * broadcasts only read the local store. offset is the shared paging cursor: appendMessages empties
 * the adapter when it is 0 and advances it by the rows it read. Tapping an enabled row opens the
 * consultation detail for a result, and a MsgBean sent back replaces the matching row in place.
 */
package com.zenvator.patient.ui.msg.sz;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.healthrecord.ConsultAdviceDetailActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import app.model.ConsultRecord;
import app.model.DoctorInfo;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import msg.MsgManager;

import app.userconfig.UserConfig;

import screenscale.ScreenScaleUtils;

import request.MsgRequest;

import json.JsonException;
import json.JsonObject;

/**
 * 医生回复咨询消息推送
 * */
public class SzMsgActivity extends BaseActivity {
    /**
     * Local message store; it supplies pages through findMsgPage and receives setReadStatus when
     * the screen stops.
     */
    private MsgManager msgRepository;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Rows on screen. appendMessages clears and fills it, and updateItem swaps single rows.
     */
    private ArrayAdapter<MsgBean> adapter;
    /**
     * Number of stored messages already read into the current list. A value of 0 means the next
     * appendMessages starts a fresh list.
     */
    private int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_sz, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_sz);
        // The empty layout takes the list's place whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        msgRepository = MsgManager.getInstance();
        adapter = new SzMsgAdapter(this);
        listView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter();
        // Listens for the push action built from the same value 2 used for the request, the store,
        // the notification and the read status, so matching pushes reload the list while this
        // screen exists.
        filter.addAction(UserConfig.getPushAction(2));
        this.registerReceiver(refreshReceiver, filter);
        // Shows stored messages at once, then refreshes from the server with a progress dialog.
        // offset is still 0 here, so this first read starts a clean list.
        appendMessages(true);
        loadMessages(true, true);
    }

    @Override
    protected void initEvents() {
        // Pull-down asks the server again without a dialog. Pull-up only reads the next local
        // page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages(false, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carries a MsgBean back from the detail screen, and updateItem puts it
        // in place of the row with the same bizId.
        if (resultCode == RESULT_OK) {
            MsgBean msgBean = (MsgBean) data.getSerializableExtra("msgBean");
            updateItem(msgBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any pending notification of this kind each time the screen becomes visible.
        PushNotificationManager.getInstance().cancelNotification(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports read status for the value 2 to the store whenever the screen leaves view.
        msgRepository.setReadStatus(2, false);
    }

    /**
     * When refresh is true, it makes a server request and passes showProgressDialog to execute,
     * then reads locally on success. When it is false, it reads the next local page with no
     * network call. On failure, the returned result code text is shown as a long toast and the
     * refresh animation ends as failed.
     */
    private void loadMessages(final boolean refresh, final boolean showProgressDialog) {
        if (refresh) {
            final ApiRequest<Void> req = new MsgRequest(this, 2);
            req.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onFailure(String method, String resultCode, int errorId) {
                    showLongToast(resultCode);
                    if (refresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String method, String result, Void data) {
                    // Resetting the cursor makes appendMessages clear the adapter and rebuild the
                    // list from the first local page after the server call.
                    offset = 0;
                    appendMessages(refresh);
                }
            });
            req.execute(showProgressDialog);
        } else {
            appendMessages(refresh);
        }
    }

    /**
     * Reads up to 20 stored messages starting at offset and appends them. Example: offset 0 with
     * 20 rows returned shows 20 rows, keeps load-more on and sets offset to 20. A next read
     * returning 7 rows ends load-more with no more data and sets offset to 27.
     */
    private void appendMessages(boolean refresh) {
        if (offset == 0) {
            adapter.clear();
        }
        int pageSize = 20;
        final List<MsgBean> list = msgRepository.findMsgPage(2, pageSize, offset);
        adapter.addAll(list);
        // Pull-up is offered only once the list holds at least a full page. A first page shorter
        // than 20 already contains every stored row.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= pageSize);
        // A refresh only ends its animation. A load-more that got a short page also tells the
        // layout that no more data remains, which stops further load-more triggers.
        if (refresh) {
            refreshLayout.finishRefresh();
        } else if (list.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Advances by the rows actually returned, so the next page starts right after them.
        offset = offset + list.size();
    }

    /**
     * Finds the first row whose bizId equals that of the returned message and puts the new bean at
     * the same position. A null bean or no match leaves the list unchanged. The returned bean's
     * bizId must be non-null for the comparison.
     */
    protected void updateItem(MsgBean msgBean) {
        if (msgBean == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            MsgBean bean = adapter.getItem(i);
            if (msgBean.getBizId().equals(bean.getBizId())) {
                adapter.remove(bean);
                // Removing and then inserting at i keeps the row in its original place.
                adapter.insert(msgBean, i);
                return;
            }
        }
    }

    /**
     * For each push broadcast, cancels the notification only while the network is connected. It
     * then resets offset and reads the first local page without a server request, ending the
     * layout's load-more state.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkConnected(SzMsgActivity.this)) {
                // 取消消息推送
                PushNotificationManager.getInstance().cancelNotification(2);
            }
            offset = 0;
            loadMessages(false, false);
        }
    };

    /**
     * Binds MsgBean rows to item_sz_msg and recycles row views through a ViewHolder kept as each
     * row's tag.
     */
    private class SzMsgAdapter extends ArrayAdapter<MsgBean> {
        private LayoutInflater inflater;
        private UserConfig msgService = UserConfig.getInstance();

        private SzMsgAdapter(Context context) {
            super(context, R.layout.item_sz_msg);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView;
            ViewHolder holder;
            // A new row is inflated, its child views are looked up once and ScreenScaleUtils
            // scales it. A recycled row reuses the holder from its tag.
            if (convertView == null) {
                rootView = inflater.inflate(R.layout.item_sz_msg, parent, false);
                holder = new ViewHolder();
                holder.timeView = rootView.findViewById(R.id.tv_time);
                holder.contentLayout = rootView.findViewById(R.id.ll_content);
                holder.doctorNameView = rootView.findViewById(R.id.tv_doctor_name);
                holder.headImageView = rootView.findViewById(R.id.iv_head);
                holder.contentView = rootView.findViewById(R.id.tv_content);
                holder.evaView = rootView.findViewById(R.id.tv_eva);
                holder.opinionView = rootView.findViewById(R.id.tv_opinion);
                holder.evaResultLayout = rootView.findViewById(R.id.ll_eva_result);
                holder.evaResultView = rootView.findViewById(R.id.tv_eva_result);
                holder.refuseContentView = rootView.findViewById(R.id.tv_refuse_content);
                rootView.setTag(holder);
                ScreenScaleUtils.scaleView(rootView);
            } else {
                rootView = convertView;
                holder = (ViewHolder) rootView.getTag();
            }

            final MsgBean msg = getItem(position);
            holder.doctorNameView.setText(msg.getCreateName());
            holder.timeView.setText(DateUtils.formatRelativeTimeString(msg.getCreateTime(), false));
            // Builds the avatar URL from the creator id, the value 1 and the avatar field, with
            // yb_default_doctor passed as the default image.
            String headUrl = msgService.getDownloadUrl(msg.getCreateBy(), 1, msg.getAvatar());
            BitmapUtils.displayImage(holder.headImageView, headUrl, R.drawable.yb_default_doctor);
            // Both listeners are set again on every bind, so a recycled row always opens the
            // doctor or message at its current position.
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DoctorInfoActivity.class);
                    // The message supplies only the doctor's name, id and avatar, so the
                    // DoctorInfo passed on holds just those.
                    DoctorInfo doctorInfo = new DoctorInfo();
                    doctorInfo.setName(msg.getCreateName());
                    doctorInfo.setId(msg.getCreateBy());
                    doctorInfo.setAvatar(msg.getAvatar());
                    intent.putExtra("doctor_bean", doctorInfo);
                    startActivity(intent);
                }
            });

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ConsultAdviceDetailActivity.class);
                    // The detail screen gets a ConsultRecord holding only the bizId, plus the
                    // message itself. It is started for a result so that onActivityResult can
                    // update this row.
                    ConsultRecord consultRecord = new ConsultRecord();
                    consultRecord.setId(msg.getBizId());
                    intent.putExtra("consultAdviceBean", consultRecord);
                    intent.putExtra("msgBean", msg);
                    startActivityForResult(intent, 0);
                }
            });

            String msgCode = msg.getMsgCode();
            // Content that fails to parse is logged and replaced by an empty JsonObject, so the
            // lookups below run against an object instead of null and the row still binds.
            JsonObject jsonObject = null;
            try {
                jsonObject = new JsonObject(msg.getMsgContent());
            } catch (JsonException e) {
                Logger.printStackTrace(e);
            }
            if (jsonObject == null) {
                jsonObject = new JsonObject();
            }

            // All three optional views are hidden first so a recycled row never keeps another
            // message's state. The chain below shows at most one of them again.
            holder.evaView.setVisibility(View.GONE);
            holder.refuseContentView.setVisibility(View.GONE);
            holder.evaResultLayout.setVisibility(View.GONE);
            String opinion = JsonUtils.getString(jsonObject, "opinion");
            // Without an opinion, the row shows the message description and its content area is
            // disabled, so tapping does not open the detail. With an opinion, that text is shown
            // and the row becomes clickable.
            if (TextUtils.isEmpty(opinion)) {
                holder.contentView.setText(msg.getMsgDesc());
                holder.opinionView.setVisibility(View.GONE);
                holder.contentLayout.setEnabled(false);
            } else {
                holder.contentView.setText(opinion);
                holder.opinionView.setVisibility(View.VISIBLE);
                holder.contentLayout.setEnabled(true);
            }
            // The message code picks the extra view. "0205020" shows evaView, "0000000" shows the
            // evaContent text in the result layout, and "0205010" shows refuseMessage inside the
            // formatted string. Any other code shows none of them.
            if ("0205020".equals(msgCode)) {
                holder.evaView.setVisibility(View.VISIBLE);
            } else if ("0000000".equals(msgCode)) {
                holder.evaResultLayout.setVisibility(View.VISIBLE);
                holder.evaResultView.setText(JsonUtils.getString(jsonObject, "evaContent"));
            } else if ("0205010".equals(msgCode)) {
                holder.refuseContentView.setVisibility(View.VISIBLE);
                holder.refuseContentView.setText(getContext().getString(R.string.yb_consult_leave_msg_doctor_colon_param,
                        JsonUtils.getString(jsonObject, "refuseMessage")));
            }
            return rootView;
        }

        /**
         * Child views of one inflated row, looked up once and reused whenever the row is recycled.
         */
        private class ViewHolder {
            TextView timeView;
            LinearLayout contentLayout;
            TextView doctorNameView;
            ImageView headImageView;
            TextView contentView;
            TextView evaView;
            TextView opinionView;
            LinearLayout evaResultLayout;
            TextView evaResultView;
            TextView refuseContentView;
        }
    }
}
