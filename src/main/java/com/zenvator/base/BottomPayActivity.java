/*
 * Shows a bottom-anchored payment sheet where the user picks a pay method, submits an order and
 * gets the outcome back through setResult. The incoming intent supplies the PayInfo, request id,
 * source type and an optional expiry. A two-page pager that cannot be swiped holds the confirm
 * page (index 0) and the method list (index 1). Confirming sends PayOrderRequest and branches on
 * the session's numeric pay type to an immediate success, a PaymentUtils hand-off or a configured
 * activity, and most results converge on handlePayResult. One Handler drives the delayed closing,
 * the reset of the confirm controls and the expiry checks.
 */
package com.zenvator.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.userconfig.UserConfig;

import app.model2.PayInfo;

import api.ApiRequest;

import com.zenvator.library.R;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.utils.PaymentUtils;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.MyViewPager;

import pay.InstitutionQueryRequest;
import pay.PayOrderRequest;
import pay.PayTypeInfoRequest;

import screenscale.ScreenScaleUtils;

import json.JsonException;
import json.JsonObject;

import app.async.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部手机支付页Activity。
 */
public class BottomPayActivity extends BaseActivity implements View.OnClickListener {
    //黑色
    private static final int COLOR_BLACK = Color.parseColor("#010101");
    //橙色
    private static final int COLOR_ORANGE = Color.parseColor("#ff4001");
    //灰色
    private static final int COLOR_GRAY = Color.parseColor("#787878");
    //浅灰色
    private static final int COLOR_LIGHT_GRAY = Color.parseColor("#c7c7c7");

    /**
     * Currently chosen pay method. The tapped row in the list page replaces it, and updatePayView,
     * the confirm path and the list adapter's checked state all read it.
     */
    private PayInfo payBean;
    /**
     * Expiry on the SystemClock.elapsedRealtime clock, taken from the intent. The default of -1,
     * or any value not above zero, turns the expiry checks off.
     */
    private long endTime;
    private int sourceType;
    /**
     * Id from the intent, sent with both the pay-type query and the order request.
     */
    private String requestId;
    /**
     * Set from the order response and then used by the institution query that handlePayResult
     * sends after a success.
     */
    private String orderId;

    private PayTypeAdapter payTypeAdapter;

    private View closeIcon;
    private TextView totalView;
    private View confirmButton;
    private TextView discountText;
    private TextView payText;
    private View payingProgress;
    private View paySuccessIcon;
    private View arrowRight;
    private TextView payTitle;
    private View payTypeView;
    private View loadPayTypeProgress;
    private View backButton;
    private ListView payTypeList;
    private MyViewPager payViewPager;

    /**
     * Set to true after handing off to PaymentUtils.payWithWeChat and cleared when the result
     * broadcast arrives. While it is true, onStart closes the sheet with a refresh result, and
     * message 0 closes only when a network is connected.
     */
    private boolean needsRefresh;
    /**
     * Animation resources read from the theme in initViews and applied by finish.
     */
    private int enterAnim, exitAnim;
    private Handler handler2;
    private UserConfig appCache;

    // 支付页面的类名
    private String netPayClassName;

    /**
     * Handles TEN_PAY_RESULT_ACTION. A "code" extra of "0" counts as success, and anything else,
     * including a missing extra, counts as failure.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needsRefresh = false;
            handlePayResult("0".equals(intent.getStringExtra("code")));
        }
    };

    @Override
    public boolean shouldSpoofTargetSdk() {
        return true;
    }

    /**
     * Toggles the confirm page's three controls together. onClick turns them off first, and they
     * come back on through message 1, a failed list load or a return to page 0. onBackPressed
     * reads closeIcon's state to tell whether work is in progress.
     */
    public void setClickable(boolean clickable) {
        payTypeView.setClickable(clickable);
        confirmButton.setClickable(clickable);
        closeIcon.setClickable(clickable);
    }

    /**
     * Posts message 0 one second later, which closes the sheet subject to the handler's checks.
     */
    private void scheduleFinish() {
        handler2.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Posts message 1 one second later, which restores the confirm text and re-enables the
     * controls.
     */
    private void scheduleReset() {
        handler2.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Remembers the pay type in UserConfig under "payType", returns orderStatus "1" to the caller
     * and closes a second later.
     */
    private void showPaySuccess() {
        payText.setText(R.string.yb_pay_success);
        payingProgress.setVisibility(View.GONE);
        paySuccessIcon.setVisibility(View.VISIBLE);
        appCache.putString("payType", payBean.getPayType());
        Intent intent = new Intent();
        intent.putExtra("orderStatus", "1");
        setResult(RESULT_OK, intent);
        scheduleFinish();
    }

    /**
     * On success it fires an InstitutionQueryRequest for orderId without waiting for it, then
     * shows success. On failure it shows the failure text and resets after a second so the user
     * can retry.
     */
    private void handlePayResult(boolean result) {
        if (result) {// 支付成功
            InstitutionQueryRequest request = new InstitutionQueryRequest(this);
            request.addParams(orderId);
            request.execute(false);
            showPaySuccess();
        } else {// 支付失败
            payText.setText(R.string.yb_pay_failure);
            scheduleReset();
        }
    }

    /**
     * Redraws the confirm page's method row from payBean. A "balance" method is greyed out and
     * disables confirm unless getIsEnough is "1"; any other method shows in black with an orange
     * discount and always enables confirm. An empty discount hides its label.
     */
    private void updatePayView() {
        payTitle.setText(getSession().getPayName(payBean.getPayType()));
        String discount = payBean.getDiscount();
        discountText.setText(discount);
        discountText.setVisibility(TextUtils.isEmpty(discount) ? View.GONE : View.VISIBLE);
        if (payBean.getPayType().equals("balance")) {// 余额支付
            boolean available = "1".equals(payBean.getIsEnough());
            payTitle.setTextColor(available ? COLOR_BLACK : COLOR_LIGHT_GRAY);
            discountText.setTextColor(available ? COLOR_GRAY : COLOR_LIGHT_GRAY);
            if (payBean.getPayType().equals("balance")) {
                confirmButton.setEnabled(available);
            }
        } else {// 第三方支付
            payTitle.setTextColor(COLOR_BLACK);
            discountText.setTextColor(COLOR_ORANGE);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Applies the theme's window animations on every close path, including the handler's.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void initViews() {
        // Reads the theme's windowAnimationStyle, then that style's enter and exit animations. A
        // missing attribute yields 0.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int resourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        typedArray = getTheme().obtainStyledAttributes(resourceId, new int[]{android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        enterAnim = typedArray.getResourceId(0, 0);
        exitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        // Swiping is off, so the user moves between pages only through the controls. The pages are
        // indexed in the order they are added: 0 is the confirm page and 1 is the list.
        payViewPager = (MyViewPager) findViewById(R.id.vpPay);
        payViewPager.setCanScroll(false);
        PayPagerAdapter pagerAdapter = new PayPagerAdapter();
        payViewPager.setAdapter(pagerAdapter);
        LayoutInflater inflater = LayoutInflater.from(this);
        View defaultView = inflater.inflate(R.layout.bottom_pay_default, payViewPager, false);
        // This local list page shadows the field of the same name. That field is set below to the
        // method row inside the confirm page.
        View payTypeView = inflater.inflate(R.layout.bottom_pay_list, payViewPager, false);
        pagerAdapter.addPage(defaultView);
        pagerAdapter.addPage(payTypeView);

        closeIcon = defaultView.findViewById(R.id.ivClose);
        totalView = (TextView) defaultView.findViewById(R.id.tvTotalView);
        this.payTypeView = defaultView.findViewById(R.id.llPayType);
        payTitle = (TextView) defaultView.findViewById(R.id.tvPayTitle);
        discountText = (TextView) defaultView.findViewById(R.id.tvDiscount);
        arrowRight = defaultView.findViewById(R.id.ivArrowRight);
        loadPayTypeProgress = defaultView.findViewById(R.id.pbLoadPayType);
        confirmButton = defaultView.findViewById(R.id.btnPayConfirm);
        payText = (TextView) defaultView.findViewById(R.id.tvPayText);
        payingProgress = defaultView.findViewById(R.id.pbPaying);
        paySuccessIcon = defaultView.findViewById(R.id.ivPaySuccess);

        backButton = payTypeView.findViewById(R.id.ivBack);
        payTypeList = (ListView) payTypeView.findViewById(R.id.lvPayTypeInfo);
        payTypeAdapter = new PayTypeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);

        // 消息 0: 关闭页面, 1: 恢复支付按钮, 2: 仅用于到期检查
        handler2 = new Handler(new Handler.Callback() {
            // Every message first checks expiry, using integer division: with 1500 ms left the
            // quotient is 1 and the sheet closes at once, so message 2 needs no case of its own.
            @Override
            public boolean handleMessage(Message msg) {
                if (endTime > 0 && (endTime - SystemClock.elapsedRealtime()) / 1000 <= 1) {
                    finish();
                    return false;
                }
                switch (msg.what) {
                    case 0:
                        // After a hand-off to an external app, closing waits for a connected
                        // network; without one the sheet stays open.
                        if (needsRefresh) {
                            if (NetworkUtils.isNetworkConnected(BottomPayActivity.this)) {
                                finish();
                            }
                        } else {
                            finish();
                        }
                        break;
                    case 1:
                        payingProgress.setVisibility(View.GONE);
                        paySuccessIcon.setVisibility(View.GONE);
                        payText.setText(R.string.yb_pay_confirm);
                        setClickable(true);
                        break;
                }
                return false;
            }
        });

        // Edits the window attributes to span the full width, wrap the content height and sit at
        // the bottom of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    protected void initData() {
        // The intent must carry a PayInfo under "payBean", which is used without a null check.
        // "type" defaults to 1 and "endTime" to -1.
        appCache = UserConfig.getInstance();
        Intent intent = getIntent();
        netPayClassName = intent.getStringExtra("netPayClassName");
        sourceType = intent.getIntExtra("type", 1);
        requestId = intent.getStringExtra("id");
        payBean = (PayInfo) intent.getSerializableExtra("payBean");
        endTime = intent.getLongExtra("endTime", -1);

        // A method saved in the session replaces the incoming one unless it is empty or "balance",
        // and the incoming discount is cleared along with it.
        String payType = getSession().getUserValue("payType");
        if (!TextUtils.isEmpty(payType) && !payType.equals("balance")) {
            payBean.setPayType(payType);
            payBean.setDiscount(null);
        }

        totalView.setText(payBean.getTotalView());
        updatePayView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.TEN_PAY_RESULT_ACTION);
        // Registered as not exported, so only broadcasts from this app reach it. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initEvents() {
        // Returning to page 0 re-enables the controls that onClick disabled. Showing page 1
        // reopens the list for a choice.
        payViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setClickable(true);
                        break;
                    case 1:
                        payTypeAdapter.setSelectable(true);
                }
            }
        });
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap counts only while the list is selectable and the row is enabled. Selection
                // then locks so that further taps during the page change are ignored, the row's
                // PayInfo becomes payBean and the sheet returns to page 0.
                if (payTypeAdapter.isItemEnabled(position)) {
                    payTypeAdapter.setSelectable(false);
                    payBean = (PayInfo) parent.getItemAtPosition(position);
                    updatePayView();
                    payViewPager.setCurrentItem(0);
                }
            }
        });

        closeIcon.setOnClickListener(this);
        payTypeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Request code 100 is the configured pay page opened for type 117, which returns a boolean
     * "pay_result". Any other code reads a string "pay_result" and succeeds only on "success". A
     * non-OK result or missing data counts as failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {  // 自定义第三方支付
                handlePayResult(data.getBooleanExtra("pay_result", false));
            } else {
                String result = data.getStringExtra("pay_result");
                boolean success = "success".equals(result);
                handlePayResult(success);
            }
        } else {
            handlePayResult(false);
        }
    }

    /**
     * On the list page, back returns to the confirm page. On the confirm page it closes only while
     * closeIcon is clickable, so it is ignored while a request is running.
     */
    @Override
    public void onBackPressed() {
        if (payViewPager.getCurrentItem() == 1) {
            payViewPager.setCurrentItem(0);
        } else if (closeIcon.isClickable()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first disables the controls, so a double tap cannot start two requests.
        setClickable(false);
        if (v == closeIcon) {
            finish();
        } else if (v == payTypeView) {
            arrowRight.setVisibility(View.GONE);
            loadPayTypeProgress.setVisibility(View.VISIBLE);

            // Loads the methods for this source and id. Success refills the list and shows it;
            // failure shows the error and re-enables the controls. The arrow and spinner are
            // restored after either outcome.
            PayTypeInfoRequest request = new PayTypeInfoRequest(this);
            request.addParams(sourceType, requestId);
            request.setCallback(new ApiRequest.RequestCallback2<List<PayInfo>>() {
                @Override
                public void onFailure(String requestUrl, String errorTip, int errorCode) {
                    showLongToast(errorTip);
                    setClickable(true);
                }

                @Override
                public void onSuccess(String requestUrl, String resultKey, List<PayInfo> data) {
                    payTypeAdapter.clear();
                    payTypeAdapter.addAll(data);
                    payViewPager.setCurrentItem(1);
                }
            });
            request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
                @Override
                public void onPostRequest() {
                    arrowRight.setVisibility(View.VISIBLE);
                    loadPayTypeProgress.setVisibility(View.GONE);
                }
            });
            request.execute(false);
        } else if (v == confirmButton) {
            // When PaymentUtils reports no app for the chosen method, nothing is sent and the
            // controls come back a second later.
            if (!PaymentUtils.isPaymentAppAvailable(this, payBean.getPayType())) {
                scheduleReset();
                return;
            }

            payText.setText(R.string.yb_being_pay);
            payingProgress.setVisibility(View.VISIBLE);

            PayOrderRequest request = new PayOrderRequest(this);
            // The session maps the method name to a number, which is both sent with the order and
            // used to choose the payment path below.
            final int topPayType = getSession().getPayType(payBean.getPayType());
            request.addParams(requestId, String.valueOf(topPayType));
            request.setCallback(new ApiRequest.RequestCallback2<String>() {
                @Override
                public void onFailure(String requestUrl, String errorTip, int errorCode) {
                    payingProgress.setVisibility(View.GONE);
                    // 2001 shows the error text and then falls through to the same failure
                    // handling as 2003. 2002 shows the timeout text, returns orderStatus "2" and
                    // closes after a second.
                    switch (errorCode) {
                        case 2001:
                            showLongToast(errorTip);
                        case 2003:
                            handlePayResult(false);
                            break;
                        case 2002:
                            payText.setText(R.string.yb_pay_timeout);
                            Intent intent = new Intent();
                            intent.putExtra("orderStatus", "2");
                            setResult(RESULT_OK, intent);
                            scheduleFinish();
                            break;
                    }
                }

                @Override
                public void onSuccess(String requestUrl, String resultKey, String data) {
                    try {
                        JsonObject jsonObject = new JsonObject(data);
                        orderId = JsonUtils.getString(jsonObject, "orderId");
                        // Type 2 needs no orderId and counts as paid straight away. Every other
                        // type fails when the response has no orderId.
                        if (topPayType != 2 && TextUtils.isEmpty(orderId)) {
                            handlePayResult(false);
                            return;
                        }
                        switch (topPayType) {
                            case 2:
                                showPaySuccess();
                                break;
                            case 3:
                                // Passes the response's "tn" value to
                                // PaymentUtils.payWithUnionPay.
                                String tn = JsonUtils.getString(jsonObject, "tn");
                                PaymentUtils.payWithUnionPay(BottomPayActivity.this, tn);
                                break;
                            case 4:
                                String orderString = JsonUtils.getString(jsonObject, "orderString");
                                PaymentUtils.payWithAlipay(BottomPayActivity.this, orderString, new StringCallback<String>() {
                                    @Override
                                    public void onResult(String message) {
                                        // A message containing "4000" shows the missing-app toast
                                        // and resets. Otherwise success requires "9000" in the
                                        // message, and an empty message is a failure.
                                        if (!TextUtils.isEmpty(message)) {
                                            if (message.contains("4000")) {
                                                showLongToast(R.string.yb_no_alipay);
                                                scheduleReset();
                                            } else {
                                                boolean success = message.contains("9000");
                                                handlePayResult(success);
                                            }
                                        } else {
                                            handlePayResult(false);
                                        }
                                    }
                                });
                                break;
                            case 15:
                                // The whole response string goes to PaymentUtils.payWithWeChat.
                                // The outcome comes later through resultReceiver, or onStart
                                // closes the sheet with a refresh result if the sheet becomes
                                // visible again first.
                                PaymentUtils.payWithWeChat(BottomPayActivity.this, data);
                                needsRefresh = true;
                                scheduleReset();
                                break;
                            case 117:// 打开指定的支付页面
                                // Opens the activity named by the intent's "netPayClassName" in
                                // this package and passes the response's "url". Its answer comes
                                // back with request code 100.
                                Intent intent = new Intent();
                                intent.setClassName(getPackageName(), netPayClassName);
                                String url = JsonUtils.getString(jsonObject, "url");
                                intent.putExtra("url", url);
                                startActivityForResult(intent, 100);
                                break;
                        }
                    } catch (JsonException e) {
                        Logger.printStackTrace(e);
                        handlePayResult(false);
                    }
                }
            });
            request.execute(false);
        } else if (v == backButton) {
            payViewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }

    @Override
    protected void onStart() {
        // Runs each time the sheet becomes visible. After a hand-off it returns "refresh" true and
        // closes. Otherwise, when an expiry is set, it closes if a second or less is left, or else
        // posts message 2 to fire when one second remains; for example, with 10 s left it posts
        // the message 9 s out.
        super.onStart();
        if (needsRefresh) {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            setResult(RESULT_OK, intent);
            scheduleFinish();
        } else if (endTime > 0) {
            if ((endTime - SystemClock.elapsedRealtime()) / 1000 <= 1) {
                scheduleFinish();
            } else {
                handler2.sendEmptyMessageDelayed(2, endTime - SystemClock.elapsedRealtime() - 1000);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Message 2 runs only while the sheet is visible, and onStart posts it again with the time
        // remaining then.
        handler2.removeMessages(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bottom_pay;
    }

    /**
     * Serves pre-inflated pages by position. It attaches the stored view when the pager asks for
     * it and detaches it when the pager destroys it, so the views are kept rather than rebuilt.
     */
    private static class PayPagerAdapter extends PagerAdapter {
        private List<View> pages = new ArrayList<>();

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        public void addPage(View view) {
            pages.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds page 1's method list and draws its rows. The selectable flag decides whether any row
     * accepts taps.
     */
    private class PayTypeAdapter extends ArrayAdapter<PayInfo> {
        private LayoutInflater inflater;
        private boolean selectable;

        private PayTypeAdapter(Context context) {
            super(context, R.layout.item_pay_new);
            this.inflater = LayoutInflater.from(context);
        }

        private void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        public boolean isItemEnabled(int position) {
            PayInfo payInfo = getItem(position);
            // While selection is locked, no row is enabled. Once it is open, a "balance" row is
            // enabled only when getIsEnough is "1", and every other row is enabled.
            if (selectable && "balance".equals(payInfo.getPayType())) {
                return "1".equals(payInfo.getIsEnough());
            } else {
                return selectable;
            }
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            PayTypeViewHolder holder;
            // Rows are reused through a holder kept in the view's tag. A new row is scaled once by
            // ScreenScaleUtils when it is inflated.
            if (convertView == null) {
                holder = new PayTypeViewHolder();
                view = inflater.inflate(R.layout.item_pay_new, parent, false);
                holder.titleView = (TextView) view.findViewById(R.id.tvPayTitle);
                holder.discountView = (TextView) view.findViewById(R.id.tvDiscount);
                holder.iconView = (ImageView) view.findViewById(R.id.ivPayTypeIcon);
                view.setTag(holder);
                ScreenScaleUtils.scaleView(view);
            } else {
                view = convertView;
                holder = (PayTypeViewHolder) view.getTag();
            }

            PayInfo payInfo = getItem(position);
            // The icon level is getPayTypeId minus one. A missing or non-numeric id parses to 0,
            // which gives level -1.
            holder.iconView.setImageLevel(FormatUtils.parseIntOrDefault(payInfo.getPayTypeId(), 0) - 1);

            holder.titleView.setText(getSession().getPayName(payInfo.getPayType()));
            String discount = payInfo.getDiscount();
            holder.discountView.setText(discount);
            holder.discountView.setVisibility(TextUtils.isEmpty(discount) ? View.GONE : View.VISIBLE);
            if ("balance".equals(payInfo.getPayType())) {// 余额支付
                boolean available = "1".equals(payInfo.getIsEnough());
                holder.titleView.setTextColor(available ? COLOR_BLACK : COLOR_LIGHT_GRAY);
                holder.discountView.setTextColor(available ? COLOR_GRAY : COLOR_LIGHT_GRAY);
                holder.iconView.setEnabled(available);
            } else {// 第三方支付
                holder.titleView.setTextColor(COLOR_BLACK);
                holder.discountView.setTextColor(COLOR_ORANGE);
                holder.iconView.setEnabled(true);
            }
            ((CheckedLinearLayout) view).setChecked(payInfo.getPayType().equals(payBean.getPayType()));
            view.setEnabled(isItemEnabled(position));
            return view;
        }

        private class PayTypeViewHolder {
            TextView titleView, discountView;
            ImageView iconView;
        }
    }
}
