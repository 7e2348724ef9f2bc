/*
 * Lists one doctor's appointment records, paging through the local LitePal store 20 rows at a time
 * and refreshing from the server on demand. `msgBean` comes from the launch intent and `mzBean`
 * starts as its content. The list is filled from the local store first, then `MzListRequest` runs;
 * on success `offset` is reset and the local store is read again. Each local read copies the
 * newest row into `msgBean` and sets it as the activity result. Tapping a row stores that row in
 * `mzBean`, and the modify, card and pay screens (codes 1–3) report back through
 * `onActivityResult`, which acts on that same row.
 */
package com.zenvator.patient.ui.msg.bookmz;

import app.dialog.MessageDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.MyBookHistoryActivity;
import com.zenvator.patient.ui.medicalcard.ManageMedicalCardActivity;
import com.zenvator.patient.ui.pay.PayActivity;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.ItemClickListener;

import api.ApiRequest;
import booking.MzListRequest;
import app.message.adapter.BookMzAdapter;
import app.model.PayChoice;
import msg.MsgManager;
import pay.PayRequest;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.userconfig.UserConfig;

import java.util.List;

import org.litepal.LitePal;

/**
 * 预约消息第二层（单个医生的预约列表）
 */
public class SecondBookMzMsgActivity extends BaseActivity {

    private MsgManager msgManager;

    /**
     * Message entry for this doctor. It is replaced by the receiver and by the modify result, and
     * it is what gets returned to the list screen.
     */
    private MsgBean msgBean;
    /**
     * Starts as the message content, then becomes whichever row was tapped last. Its doctor id
     * drives the query, the server request and the history screen.
     */
    private MzBean mzBean;
    private TextView historyView;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private BookMzAdapter adapter;

    /**
     * Count of rows already read from the local store. At 0 the next read clears the adapter and
     * starts from the newest row.
     */
    private int offset = 0;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String doctorId = intent.getStringExtra("doctorId");
            if (mzBean.getDoctorId().equals(doctorId)) {
                if (NetworkUtils.isAppOnForeground(SecondBookMzMsgActivity.this)) {
                    // 清除通知
                    PushNotificationManager.getInstance().cancelNotification(4);
                }
                // 更新消息实体
                msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
                // 更新预约列表
                offset = 0;
                loadMzList(false, false);
            }
        }
    };

    /** 去支付 */
    private void goPay() {
        // Opened with request code 3. The pay result is handled in `onActivityResult` using the
        // current `mzBean` and `msgBean`.
        Intent payIntent = new Intent(SecondBookMzMsgActivity.this, PayActivity.class);
        payIntent.putExtra("serviceObjId", mzBean.getDoctorId());
        payIntent.putExtra("serviceObjName", mzBean.getDoctorName());
        payIntent.putExtra("serviceObjHeadSculpture", msgBean.getAvatar());
        payIntent.putExtra("bizType", 4);
        payIntent.putExtra("sourceId", "");
        startActivityForResult(payIntent, 3);
    }

    @Override
    protected void initData() {
        msgManager = MsgManager.getInstance();

        Intent intent = getIntent();
        msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
        // The message content must be a `MzBean`; the title and all queries depend on it.
        mzBean = (MzBean) msgBean.getMsgContentObj();
        showTitle(mzBean.getDoctorName(), true);

        adapter = new BookMzAdapter(this, new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Saves the tapped row so the screen opened below, and its result, work on that
                // row.
                mzBean = adapter.getItem(position);
                Intent intent = new Intent();
                switch (view.getId()) {
                    // 修改预约说明
                    case R.id.tv_modify:
                        intent.setClass(SecondBookMzMsgActivity.this, ModifyBookMzActivity.class);
                        intent.putExtra("msgBean", msgBean);
                        intent.putExtra("mzBean", mzBean);
                        startActivityForResult(intent, 1);
                        break;

                    // 选择绑定就诊卡
                    case R.id.ll_sheet_card:
                        // When book type is 0, the card management screen opens in selection mode
                        // for the row's organisation. Other types open `AddBookMzCardActivity`
                        // with the current card. Both return a card string under code 2.
                        if (mzBean.getBookType() == 0) {
                            intent.setClass(SecondBookMzMsgActivity.this, ManageMedicalCardActivity.class);
                            intent.putExtra("orgId", mzBean.getSelectOrgId());
                            intent.putExtra("orgName", mzBean.getAddress());
                            intent.putExtra("isSelect", true);
                            intent.putExtra("sourceType", 1);
                        } else {
                            intent.setClass(SecondBookMzMsgActivity.this, AddBookMzCardActivity.class);
                            intent.putExtra("card", mzBean.getPcard());
                        }
                        startActivityForResult(intent, 2);
                        break;

                    // 清除已选就诊卡
                    case R.id.rl_sheet_card_delete:
                        // Clearing changes only the row held in memory and redraws it.
                        mzBean.setPcard("");
                        adapter.notifyDataSetChanged();
                        break;

                    // 申请
                    case R.id.tv_apply:
                        goPay();
                        break;

                    default:
                        break;
                }
            }
        });
        listView.setAdapter(adapter);

        // Registered here and unregistered in `onDestroy`. Right after this, the local rows are
        // shown and then the server request runs with progress shown.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(4));
        registerReceiver(refreshReceiver, intentFilter);

        // 读取本地记录先
        updateMzList(true);
        // 从网络拉取
        loadMzList(true, true);
    }

    @Override
    protected void initEvents() {
        // Opens the history screen for the current doctor with type "0".
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MyBookHistoryActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("doctorId", mzBean.getDoctorId());
                startActivity(intent);
            }
        });

        // 刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMzList(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMzList(true, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens return nothing, so only `RESULT_OK` results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Takes both beans back from the editor. `returnResult` then swaps the edited
                    // row into the adapter by id.
                    mzBean = (MzBean) data.getSerializableExtra("mzBean");
                    msgBean = (MsgBean) data.getSerializableExtra("msgBean");
                    returnResult();
                    break;

                // 选择就诊卡
                case 2:
                    // The selected card is set on the last tapped row in memory and redrawn.
                    String card = data.getStringExtra("card");
                    mzBean.setPcard(card);
                    adapter.notifyDataSetChanged();
                    break;

                // 支付
                case 3:
                    final String payTip = data.getStringExtra("payTip");
                    PayChoice payChoice = (PayChoice) data.getSerializableExtra("payListTypeBean");

                    PayRequest payRequest = new PayRequest(this);
                    // Without a pay choice the request uses type "1" and empty price, pay id,
                    // package and source values.
                    if (payChoice != null) {
                        payRequest.setParams(msgBean, mzBean, payChoice.getPayType(),
                                payChoice.getPriceOrCount(), payChoice.getPayId(), "", payChoice.getPayPackageId());
                    } else {
                        payRequest.setParams(msgBean, mzBean, "1", "", "", "", "");
                    }
                    payRequest.setCallback(new ApiRequest.RequestCallback2<Void>() {
                        @Override
                        public void onFailure(String responseCode, final String msg, int action) {
                            // Action 2001 shows the message. Action 2002 asks the user and reopens
                            // the pay screen on the positive button. Other actions show nothing.
                            switch (action) {
                                case 2001:
                                    showLongToast(msg);
                                    break;

                                // 确认继续支付
                                case 2002:
                                    MessageDialog.showTwoButtons(SecondBookMzMsgActivity.this, getString(R.string.yb_tips),
                                            msg, getString(R.string.yb_cancel), getString(R.string.pay_again), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        goPay();
                                                    }
                                                }
                                            });
                                    break;

                                default:
                                    break;
                            }

                        }

                        @Override
                        public void onSuccess(String responseCode, String msg, Void aVoid) {
                            // The paid-tip text is shown only when a pay choice exists and the
                            // row's state is 3; otherwise the server message is shown. Either
                            // toast is skipped if its text is empty. For example, a missing pay
                            // choice always falls back to the server message.
                            if (payChoice != null && mzBean.getState() == 3) {
                                if (!TextUtils.isEmpty(payTip)) {
                                    showLongToast(payTip);
                                }
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    showLongToast(msg);
                                }
                            }

                            returnResult();
                        }
                    });
                    payRequest.execute(true);
                    break;

                default:
                    break;
            }
        }
    }

    /** 加载预约列表 */
    private void loadMzList(final boolean isRefresh, boolean isShowProgress) {
        // When `isRefresh` is true, the server is called and the list reloads from the first row
        // on success. When false, only the next local page at `offset` is read. `isShowProgress`
        // is passed to `execute`.
        if (isRefresh) {
            ApiRequest<Void> request = new MzListRequest(this);
            ((MzListRequest) request).setDoctorId(mzBean.getDoctorId());
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {

                @Override
                public void onFailure(String responseCode, String msg, int action) {
                    showLongToast(msg);

                    if (isRefresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

                @Override
                public void onSuccess(String responseCode, String msg, Void t) {
                    // Resetting to 0 makes `updateMzList` clear the adapter and read the newest 20
                    // rows again, so server changes replace the old rows.
                    offset = 0;
                    updateMzList(isRefresh);
                }
            });
            request.execute(isShowProgress);
        } else {
            updateMzList(isRefresh);
        }
    }

    /** 从本地更新预约列表 */
    private void updateMzList(boolean isRefresh) {
        // Rows are read for the session user and this doctor, newest `handleTime` first, 20 per
        // page, starting at `offset`.
        if (offset == 0) {
            adapter.clear();
        }

        // 每次读取20条
        List<MzBean> mzBeanList = LitePal.where("userId=? and doctorId=?", getSession().getUserValue("userId"), mzBean.getDoctorId()).order("handleTime desc").limit(20).offset(offset).find(MzBean.class);
        adapter.addAll(mzBeanList);

        // Loading more stays off until at least 20 rows are shown; with 7 rows it is off, and with
        // 20 it is on.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);

        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            // A short page means the end was reached. For example, 5 rows at offset 40 end the
            // paging, and `offset` becomes 45.
            if (mzBeanList.size() < 20) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        // Advances by the rows actually read, so the next page starts right after them.
        offset += mzBeanList.size();

        // 保存第一条到消息
        if (!adapter.isEmpty()) {
            // The first row is the newest, so it becomes the message content and summary. The
            // foreground flag is passed along with it.
            MzBean firstMz = adapter.getItem(0);
            msgBean.setMsgContentObj(firstMz);
            msgManager.updateMsgInfo(msgBean, firstMz.getHandleTime(), "", firstMz.getMsgDesc(), NetworkUtils.isAppOnForeground(this));
        }

        // 返回数据更新到消息主页面
        Intent intent = new Intent();
        intent.putExtra("msgBean", msgBean);
        // Set on every reload, so the list screen gets the updated bean even when the user simply
        // goes back.
        setResult(RESULT_OK, intent);
    }

    /** 返回数据变更 */
    private void returnResult() {
        // Replaces the adapter row whose id matches the changed `mzBean`, then sets the returned
        // message as after a reload.
        adapter.replaceById(mzBean);

        // 返回数据更新到消息主页面
        Intent intent = new Intent();
        intent.putExtra("msgBean", msgBean);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with `registerReceiver` in `initData`.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    @Override
    protected void initViews() {
        // 更改标题栏右部按钮
        historyView = findViewById(R.id.tvRight);
        // Reuses the title bar's right text as the entry to appointment history.
        historyView.setText(R.string.appointment_history);
        historyView.setVisibility(View.VISIBLE);

        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.list);
        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_mz_reacord);
        // The empty layout shows when no records are loaded.
        listView.setEmptyView(emptyLayout);
    }
}
