/*
 * Shows one service order fetched from the server by the id passed in the launching intent, and
 * lets the user pay for it, cancel it, or open its related screens. loadOrder stores the response
 * in orderBean, fills the views through bindExpressInfo and bindPayInfo, and then applies the
 * status through setBalanceStatus. setBalanceStatus is the single place that switches the layout
 * between the unpaid and settled modes, stops the countdown and writes the activity result. While
 * the order is unpaid ("0"), a Timer posts once a second to timerHandler, which redraws the
 * remaining time against an elapsedRealtime deadline and marks the order cancelled when it reaches
 * zero. Push broadcasts, results from the pay screen and results from child screens all lead back
 * to setBalanceStatus and/or a fresh loadOrder.
 */
package com.zenvator.patient.ui.order;

import app.dialog.MessageDialog;
import app.userconfig.UserConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.PayInfo;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.CMBPayActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegDetailActivity;
import com.zenvator.patient.ui.presc.PrescOrderInfoActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PushNotificationManager;

import payment.PayOrderRequest;

import java.util.Timer;
import java.util.TimerTask;

import app.model.Appointment;
import app.model.ExpressInfo;
import app.model.ServiceOrder;

import app.order.request.CancelOrderRequest;
import app.order.request.PayOrderInfoRequest;

/**
 * Also acts as the click listener for the action button, status row, express row, service row and
 * pay button that initEvents wires up.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "orderId" intent extra. It is sent with every request and compared with the
     * id in each push broadcast.
     */
    private String orderId;

    /**
     * Stays null until the first successful loadOrder. setBalanceStatus, the bind methods and
     * onClick all dereference it, so they must only run after that first load.
     */
    private ServiceOrder orderBean;

    private TextView rightButton;

    /**
     * Local status code, first taken from the launching intent. "0" means unpaid, with a countdown
     * and a cancel button. setBalanceStatus names "1" as paid and "2" as cancelled, and the
     * express-confirm result sets "99".
     */
    private String balanceStatus;

    private View orderBg;
    private View leftTimeLayout;
    private TextView dayText;

    private TextView hourText;

    private TextView minuteText;

    private TextView secondText;

    /**
     * Deadline on the SystemClock.elapsedRealtime scale. A value of 0 means there is no countdown,
     * so startTimer does nothing.
     */
    private long endTime;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Created during field initialisation, so it handles messages on the thread that builds the
     * activity. This lets each Timer tick touch views safely. Worked example: 90061 remaining
     * seconds gives day 1, hour 1, minute 1, second 1.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Integer division turns the remaining milliseconds into whole seconds. Once the
            // deadline has passed the result is zero or negative, and the branch below clamps it
            // to 0.
            long second = (endTime - SystemClock.elapsedRealtime()) / 1000;
            // On expiry the order is switched locally to "2". That call stops the timer and resets
            // endTime, so the display freezes at all zeros.
            if (second <= 0) {
                payButton.setEnabled(false);
                updateBalanceStatus("2");
                showLongToast(R.string.order_timeout_toast);
                second = 0;
            }
            long day, hour, min, sec;
            day = second / (60 * 60 * 24);
            hour = second / (60 * 60) - day * 24;
            min = second / 60 - day * 24 * 60 - hour * 60;
            sec = second - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

            // The day digits and their label are hidden while less than a full day remains, so
            // only hours, minutes and seconds show.
            if (day == 0) {
                dayText.setVisibility(View.GONE);
                dayLabel.setVisibility(View.GONE);
            } else {
                dayText.setVisibility(View.VISIBLE);
                dayLabel.setVisibility(View.VISIBLE);
            }
            dayText.setText(FormatUtils.formatTwoDigits(day));
            hourText.setText(FormatUtils.formatTwoDigits(hour));
            minuteText.setText(FormatUtils.formatTwoDigits(min));
            secondText.setText(FormatUtils.formatTwoDigits(sec));
            return false;
        }
    });

    private TextView statusText;
    private View statusLayout;
    private View statusRow;
    private View expressLayout;
    private View selfExpressLayout;
    private TextView selfExpressCode;
    private TextView selfExpressDesc;
    private View otherExpressLayout;
    private View otherExpressRow;
    private TextView expressView;
    private View expressArrow;
    private TextView expressUserName;
    private TextView expressPhone;
    private TextView expressAddressText;
    private View expressPriceLayout;
    private TextView expressPrice;
    private TextView payNameText;
    private View serviceLayout;
    private ImageView serviceImage;
    private TextView serviceNameText;
    private TextView subServiceNameText;
    private TextView servicePriceText;
    private View payArrow;
    private View payInfoLayout;
    private TextView orgPackageText;
    private TextView orgNameText;
    private View orgPayLayout;
    private TextView orgPayNameText;
    private TextView orgPayMsgText;
    private View totalViewLayout;
    private TextView totalViewText;
    private View payTypeLayout;
    private TextView payTypeText;
    private TextView orderNoText;
    private TextView createTimeText;
    private View payLayout;
    private TextView payTotalText;
    private TextView payButton;
    /**
     * Built lazily on the first cancel tap and reused afterwards. setBalanceStatus dismisses it
     * when the order leaves the unpaid state, so a stale confirmation cannot stay on screen.
     */
    private MessageDialog cancelDialog;

    /**
     * Guarded by timerRunning, so repeated calls from onStop and setBalanceStatus are harmless.
     * Both the Timer and its task are cancelled, and startTimer then needs to create fresh ones.
     */
    private void stopTimer() {
        if (timerRunning) {
            timer.cancel();
            timerTask.cancel();
            timerRunning = false;
        }
    }

    /**
     * Text next to the day digits. It is hidden together with them when no full day remains.
     */
    private TextView dayLabel;

    /**
     * One-shot request from the "isPay" extra to start paying as soon as the order loads. It is
     * cleared after the first load, on timeout, and on any pay-screen result.
     */
    private boolean payFlag;

    /**
     * Fetches payment details for orderId and, on success, opens BottomPayActivity with request
     * code 0. The same endTime deadline is passed along, and the screen's result comes back
     * through onActivityResult.
     */
    private void startPay() {
        PayOrderRequest payRequest = new PayOrderRequest(OrderDetailActivity.this);
        payRequest.setOrderId(orderId);
        payRequest.setCallback(new ApiRequest.RequestCallback2<PayInfo>() {
            @Override
            public void onFailure(String code, String message, int extra) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, PayInfo data) {
                Intent intent = new Intent(OrderDetailActivity.this, BottomPayActivity.class);
                intent.putExtra("netPayClassName", CMBPayActivity.class.getName());
                intent.putExtra("type", 1);
                intent.putExtra("id", orderId);
                intent.putExtra("payBean", data);
                intent.putExtra("endTime", endTime);
                startActivityForResult(intent, 0);
            }
        });
        payRequest.execute(true);
    }

    /**
     * netFlag sends "1" as the pay-end parameter, and an empty string otherwise. It is true only
     * after a pay-screen result reports payment or asks for a refresh.
     */
    private void loadOrder(final boolean netFlag) {
        PayOrderInfoRequest orderInfoRequest = new PayOrderInfoRequest(OrderDetailActivity.this);
        orderInfoRequest.setOrderIdAndPayEnd(orderId, netFlag ? "1" : "");
        orderInfoRequest.setCallback(new ApiRequest.RequestCallback2<ServiceOrder>() {
            @Override
            public void onFailure(String code, String message, int extra) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, ServiceOrder data) {

                // Stored before binding because bindExpressInfo, bindPayInfo and setBalanceStatus
                // all read orderBean rather than the callback argument.
                orderBean = data;

                // update view
                orderBg.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);

                // Runs before setBalanceStatus, so the pick-up case in bindExpressInfo sees
                // balanceStatus as it stood before this response was applied.
                bindExpressInfo();
                bindPayInfo();

                String status = data.getBalanceStatus();
                // fromServer is true, so the views and the activity result are refreshed even when
                // the status has not changed.
                setBalanceStatus(status, true);

                if ("0".equals(status)) {

                    // 显示倒计时
                    long endSecond = DateUtils.parseTimestampOrDefault(orderBean.getTimeoutTime(), 0);
                    // The response code string is parsed as the start time and subtracted from the
                    // order's timeout time. For example, a timeout of 1000 and a start of 400
                    // leave 600 to add to the current elapsedRealtime.
                    long startSecond = DateUtils.parseTimestampOrDefault(code, 0);
                    long diffSecond = endSecond - startSecond;
                    // A zero or negative difference, which includes the case where either
                    // timestamp fails to parse and defaults to 0, leaves endTime untouched and
                    // only disables payment.
                    if (diffSecond > 0) {
                        endTime = SystemClock.elapsedRealtime() + diffSecond;
                        startTimer();
                    } else {
                        payButton.setEnabled(false);
                    }
                } else if ("0".equals(getIntent().getStringExtra("orderStatus"))
                        && "2".equals(status)) {
                    payFlag = false;
                    showLongToast(R.string.order_timeout_toast);
                }

                // Auto-pay is consumed on the first load, whatever the status. Payment is only
                // started when the order is still unpaid.
                if (payFlag) {
                    payFlag = false;
                    if ("0".equals(status)) {
                        startPay();
                    }
                }
            }
        });
        orderInfoRequest.execute(true);
    }

    /**
     * 设置订单支付状态
     */
    private void updateBalanceStatus(String state) {
        // Local change, such as a timeout, cancel or child-screen result. The same status is
        // ignored, unlike a server update.
        setBalanceStatus(state, false);
    }

    /**
     * Precondition: orderBean is loaded. When the order leaves "0", the session's "orderNum"
     * counter drops by one. For example, going from "0" to "1" with orderNum 3 stores 2. The new
     * status is then mirrored into orderBean, the layout and the activity result.
     */
    private void setBalanceStatus(String state, boolean fromServer) {

        if (!fromServer && state.equals(balanceStatus)) {
            return;
        }

        if ("0".equals(balanceStatus) && !state.equals(balanceStatus)) {
            int orderNum = getSession().getInt("orderNum");
            getSession().putInt("orderNum", orderNum - 1);
        }
        balanceStatus = state;
        orderBean.setBalanceStatus(balanceStatus);

        // Unpaid mode shows the countdown and pay bar and turns the action button into cancel. The
        // timer itself is started by the caller, not here.
        if ("0".equals(state)) {
            rightButton.setText(R.string.cancel_order);
            leftTimeLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            totalViewLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
        } else {
            // Resetting endTime keeps onStart from restarting the countdown for a settled order.
            endTime = 0;
            stopTimer();
            rightButton.setText(R.string.order_explain);
            leftTimeLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            totalViewLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);

            String payName = orderBean.getPayMethodName();
            if (TextUtils.isEmpty(payName)) {
                payTypeLayout.setVisibility(View.GONE);
            } else {
                payTypeLayout.setVisibility(View.VISIBLE);
                payTypeText.setText(payName);
            }

            // Server responses carry their own status name, so the name is only filled in for
            // local changes to "1" or "2". Other local codes such as "99" keep the previous name.
            if (!fromServer) {
                if ("1".equals(state)) {
                    orderBean.setBalanceStatusName(getString(R.string.order_paid));
                } else if ("2".equals(state)) {
                    orderBean.setBalanceStatusName(getString(R.string.order_cancel));
                }
            }
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
        }
        statusText.setText(orderBean.getBalanceStatusName());

        // 返回
        Intent intent = new Intent();
        intent.putExtra("orderStatus", state);
        intent.putExtra("orderStatusName", orderBean.getBalanceStatusName());
        intent.putExtra("orderId", orderId);
        intent.putExtra("id", orderBean.getFileId());
        setResult(RESULT_OK, intent);
    }

    /**
     * 绑定配送信息
     */
    private void bindExpressInfo() {
        // fileFlag chooses the delivery block. Empty or "0" hides it. "1" shows the recipient,
        // address, optional price and, when a waybill exists, a tappable tracking row. "2" shows a
        // pick-up code.
        final String fileFlag = orderBean.getFileFlag();
        if (TextUtils.isEmpty(fileFlag)
                || "0".equals(fileFlag)) {
            expressLayout.setVisibility(View.GONE);
            return;
        }
        ExpressInfo expressInfo = orderBean.getExpress();
        if ("1".equals(fileFlag)) {
            expressLayout.setVisibility(View.VISIBLE);
            selfExpressLayout.setVisibility(View.GONE);
            otherExpressLayout.setVisibility(View.VISIBLE);
            expressUserName.setText(expressInfo.getDestUser());
            expressPhone.setText(expressInfo.getDestPhone());
            expressAddressText.setText(expressInfo.getDestAddr());
            expressPriceLayout.setVisibility(TextUtils.isEmpty(expressInfo.getExpressPrice())
                    ? View.GONE : View.VISIBLE);
            expressPrice.setText(expressInfo.getExpressPrice());
            // Without a waybill number the tracking link and arrow are hidden and the row is
            // disabled, so it cannot open the express detail screen.
            boolean notEmpty = !TextUtils.isEmpty(expressInfo.getWaybillNo());
            expressView.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
            expressArrow.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
            otherExpressRow.setEnabled(notEmpty);
        } else if ("2".equals(fileFlag)) {
            // The pick-up code is shown only when the order is not unpaid and a code is present.
            boolean showView = !"0".equals(balanceStatus)
                    && !TextUtils.isEmpty(expressInfo.getExtCode());
            expressLayout.setVisibility(showView ? View.VISIBLE : View.GONE);
            selfExpressLayout.setVisibility(showView ? View.VISIBLE : View.GONE);
            otherExpressLayout.setVisibility(View.GONE);
            selfExpressCode.setText(expressInfo.getExtCode());
            selfExpressDesc.setText(expressInfo.getExtInfo());
        }
    }

    /**
     * 绑定订单费用信息
     */
    private void bindPayInfo() {
        // Each optional block is hidden when its text is empty. The same total feeds both the
        // unpaid pay bar and the settled total row.
        String payMsg = orderBean.getPayPackage();
        payInfoLayout.setVisibility(TextUtils.isEmpty(payMsg)
                ? View.GONE : View.VISIBLE);
        orgPackageText.setText(payMsg);

        String orgPayTxt = orderBean.getPayOrgName();
        orgNameText.setVisibility(TextUtils.isEmpty(orgPayTxt)
                ? View.GONE : View.VISIBLE);
        orgNameText.setText(orgPayTxt);

        String payMsgTxt = orderBean.getPayMsg();
        orgPayLayout.setVisibility(TextUtils.isEmpty(payMsgTxt)
                ? View.GONE : View.VISIBLE);
        orgPayNameText.setText(orderBean.getPayMsgName());
        orgPayMsgText.setText(payMsgTxt);

        payTotalText.setText(orderBean.getTotalView());
        totalViewText.setText(orderBean.getTotalView());

        payNameText.setText(orderBean.getPayName());
        serviceNameText.setText(orderBean.getServiceTypeName());
        String subServiceName = orderBean.getSubServiceTypeName();
        subServiceNameText.setVisibility(!TextUtils.isEmpty(subServiceName)
            ? View.VISIBLE : View.GONE);
        subServiceNameText.setText(subServiceName);
        servicePriceText.setText(orderBean.getServiceTotal());

        int serviceId = orderBean.getBizType();
        serviceImage.setImageResource(getSession().getAvatarRes(orderBean.getBizType()));
        // Only biz types 27 and 22 have a detail screen in onClick, so only they enable the row
        // and show its arrow. Other types keep the arrow's space but leave it invisible.
        boolean canEnter = serviceId == 27
                || serviceId == 22;
        serviceLayout.setEnabled(canEnter);
        payArrow.setVisibility(canEnter ? View.VISIBLE : View.INVISIBLE);

        orderNoText.setText(orderBean.getOrderNo());
        createTimeText.setText(DateUtils.formatDateTimeMinute(orderBean.getCreateTime()));
    }

    /**
     * Registered in initData and unregistered in onDestroy. Pushes for other orders are ignored.
     * For this order, notification 28 is cleared only while the network is connected, and the
     * order is reloaded.
     */
    private BroadcastReceiver orderStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("orderId");
            if (!TextUtils.isEmpty(id) && orderId.equals(id)) {
                if (NetworkUtils.isNetworkConnected(OrderDetailActivity.this)) {
                    PushNotificationManager.getInstance().cancelNotification(28);
                }
                loadOrder(false);
            }
        }
    };

    @Override
    protected void initData() {

        showTitle(R.string.yb_detail, true);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        // Seeding from the list's status makes the first server response decrement orderNum only
        // when the order really left "0" since the list was shown.
        balanceStatus = intent.getStringExtra("orderStatus");
        payFlag = intent.getBooleanExtra("isPay", false);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(28));
        registerReceiver(orderStatusReceiver, filter);

        loadOrder(false);

    }

    @Override
    protected void initEvents() {
        rightButton.setOnClickListener(this);
        statusRow.setOnClickListener(this);
        otherExpressRow.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // A pay-screen result ends any pending auto-pay. A reported status is
                        // applied at once, and a paid status or a "refresh" flag triggers a reload
                        // with netFlag set.
                        payFlag = false;
                        String orderStatus = data.getStringExtra("orderStatus");
                        boolean netFlag = data.getBooleanExtra("refresh", false);
                        if (!TextUtils.isEmpty(orderStatus)) {
                            updateBalanceStatus(orderStatus);
                        }
                        if ("1".equals(orderStatus) || netFlag) {
                            loadOrder(true);
                        }
                    }
                    break;
                case 1:
                    // Returning from express detail marks the delivery confirmed on the local copy
                    // and moves the status to "99" before reloading from the server.
                    orderBean.getExpress().setConfirm(true);
                    updateBalanceStatus("99");
                    loadOrder(false);
                    break;
                case 2:
                    // A result from the appointment detail screen is treated as a cancellation of
                    // this order, and the order is then reloaded.
                    updateBalanceStatus("2");
                    loadOrder(false);
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view == rightButton) {
            // While the order is unpaid the button cancels it. In every other status it opens the
            // order explanation page.
            if ("0".equals(orderBean.getBalanceStatus())) {
                if (cancelDialog == null) {
                    cancelDialog = new MessageDialog(this, getString(R.string.yb_tips), getString(R.string.cancel_order_content),
                            getString(R.string.yb_cancel_negative),
                            getString(R.string.yb_cancel_positive),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Only the positive button sends the cancel request. On
                                    // success the server message is shown and the order is
                                    // switched locally to "2".
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(OrderDetailActivity.this);
                                        cancelOrderRequest.setOrderId(orderId);
                                        cancelOrderRequest.setCallback(new ApiRequest.RequestCallback2<Void>() {
                                            @Override
                                            public void onFailure(String code, String message, int extra) {
                                                showLongToast(message);
                                            }

                                            @Override
                                            public void onSuccess(String code, String message, Void data) {
                                                showLongToast(message);
                                                updateBalanceStatus("2");
                                            }
                                        });
                                        cancelOrderRequest.execute(true);
                                    }
                                }
                            });
                }
                if (!cancelDialog.isShowing()) {
                    cancelDialog.show();
                }
            } else {
                Intent intent = new Intent(this, LoadUrlActivity.class);
                intent.putExtra("title", getString(R.string.order_explain));
                // The page address is the session value "ip_port" with the explanation path
                // appended.
                intent.putExtra("url", getSession().getUserValue("ip_port") + "example-h5/orderExplain");
                startActivity(intent);
            }
        } else if (view == statusRow) {
            Intent intent = new Intent(this, OrderStatusListActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (view == otherExpressRow) {
            Intent intent = new Intent(this, OrderExpressDetailActivity.class);
            // The whole order is passed along. Request code 1 makes a RESULT_OK from that screen
            // confirm the delivery.
            intent.putExtra("orderBean", orderBean);
            startActivityForResult(intent, 1);
        } else if (view == serviceLayout) {
            int serviceId = orderBean.getBizType();
            // Mirrors the canEnter rule in bindPayInfo. Type 27 opens the prescription order, and
            // type 22 opens the appointment for result under request code 2.
            if (orderBean.getBizType() == 27) {
                Intent intent = new Intent(this, PrescOrderInfoActivity.class);
                intent.putExtra("id", orderBean.getFileId());
                startActivity(intent);
            } else if (serviceId == 22) {
                Intent intent = new Intent(this, BookRegDetailActivity.class);
                Appointment model = new Appointment();
                model.setId(orderBean.getFileId());
                intent.putExtra("model", model);
                startActivityForResult(intent, 2);
            }
        } else if (view == payButton) {
            startPay();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderStatusReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    /**
     * 计时器是否运行中
     */
    private boolean timerRunning;

    /**
     * Needs a non-zero endTime and no running timer. The first tick fires at once and then every
     * 1000 ms. TimerTask runs off the main thread, so each tick only posts a message to
     * timerHandler.
     */
    public void startTimer() {
        if (!timerRunning && endTime != 0) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = timerHandler.obtainMessage();
                    message.sendToTarget();
                }
            };
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
            timerRunning = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        rightButton = findViewById(R.id.tvRight);
        orderBg = findViewById(R.id.ll_order_bg);
        orderBg.setVisibility(View.VISIBLE);
        leftTimeLayout = findViewById(R.id.ll_order_left_time);
        dayText = findViewById(R.id.tv_order_day);
        dayLabel = findViewById(R.id.tv_order_day_text);
        hourText = findViewById(R.id.tv_order_hour);
        minuteText = findViewById(R.id.tv_order_min);
        secondText = findViewById(R.id.tv_order_second);
        statusLayout = findViewById(R.id.ll_order_status);
        statusRow = findViewById(R.id.rl_order_status);
        statusText = findViewById(R.id.tv_order_status);
        expressLayout = findViewById(R.id.ll_express);
        selfExpressLayout = findViewById(R.id.ll_express_self);
        selfExpressCode = findViewById(R.id.tv_express_self_code);
        selfExpressDesc = findViewById(R.id.tv_express_self_desc);
        otherExpressLayout = findViewById(R.id.ll_express_other);
        otherExpressRow = findViewById(R.id.rl_express_other);
        expressView = findViewById(R.id.tv_express_view);
        expressArrow = findViewById(R.id.v_express_arrow);
        expressUserName = findViewById(R.id.tv_express_user_name);
        expressPhone = findViewById(R.id.tv_express_phone);
        expressAddressText = findViewById(R.id.tv_express_address);
        expressPriceLayout = findViewById(R.id.ll_express_price);
        expressPrice = findViewById(R.id.tv_express_price);
        payNameText = findViewById(R.id.tv_order_pay_name);
        serviceLayout = findViewById(R.id.ll_order_service);
        serviceImage = findViewById(R.id.iv_order_service_img);
        serviceNameText = findViewById(R.id.tv_order_service_name);
        subServiceNameText = findViewById(R.id.tv_order_sub_service_name);
        servicePriceText = findViewById(R.id.tv_order_service_price);
        payArrow = findViewById(R.id.iv_order_pay_arrow);
        payInfoLayout = findViewById(R.id.ll_pay_info);
        orgPackageText = findViewById(R.id.tv_org_package);
        orgNameText = findViewById(R.id.tv_org_name);
        orgPayLayout = findViewById(R.id.ll_org_pay_info);
        orgPayNameText = findViewById(R.id.tv_org_pay_name);
        orgPayMsgText = findViewById(R.id.tv_org_pay_msg);
        totalViewLayout = findViewById(R.id.ll_order_total_view);
        totalViewText = findViewById(R.id.tv_order_total_view);
        payTypeLayout = findViewById(R.id.ll_order_pay_type);
        payTypeText = findViewById(R.id.tv_order_pay_type);
        orderNoText = findViewById(R.id.tv_order_pay_id);
        createTimeText = findViewById(R.id.tv_order_create_time);
        payLayout = findViewById(R.id.ll_order_pay);
        payTotalText = findViewById(R.id.tv_order_pay_total);
        payButton = findViewById(R.id.tv_order_pay);
    }
}
