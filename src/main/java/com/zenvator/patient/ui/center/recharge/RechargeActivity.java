/*
 * Tops up an account either online through a chosen payment app or with a recharge card, depending
 * on the ViewPager tab. Online pay first asks the server for an order through
 * AccountRechargeRequest, stores orderId, then hands off by pay type code. The outcome comes back
 * through the Handler for the Alipay callback, the broadcast receiver for TEN_PAY_RESULT_ACTION,
 * or onActivityResult, and all three end in handlePayResult. On success handlePayResult sends
 * InstitutionQueryRequest with the saved orderId. The account (country code plus user code) comes
 * from the session and can be replaced through AccountActivity.
 */
package com.zenvator.patient.ui.center.recharge;

import app.dialog.MessageDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.model2.CountryInfo;
import app.model2.PayInfo;

import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.ui.register.AccountActivity;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.PaymentUtils;
import com.zenvator.widget.TabLayout;

import java.util.List;

import api.ApiRequest;
import json.JsonException;
import json.JsonObject;
import app.async.StringCallback;
import pay.AccountRechargeRequest;
import pay.InstitutionQueryRequest;
import pay.PayTypeInfoRequest;
import pay.UseCardRequest;
import ui.adapter.RechargeAdapter;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView instructionsLink;
    private TextView priceText;
    private View accountLayout;
    private TextView accountText;
    private View countryArrow;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private EditText amountEdit;
    private ListView payTypeList;
    private RechargeAdapter payTypeAdapter;
    private EditText cardNumberEdit;
    private EditText cardPwdEdit;

    private View nextButton;

    private CountryInfo country;
    private String userCode;
    /**
     * Overwritten by each order response; handlePayResult queries whatever value is current when a
     * success arrives.
     */
    private String orderId = "";
    //不大于0表示不限制。
    private int minAmount = 0;

    /**
     * Every payment path reduces its own result format to one of these three outcomes before
     * reaching handlePayResult.
     */
    private enum PayResult {
        SUCCESS,
        FAILURE,
        CANCEL
    }

    /**
     * The Handler is built during activity construction on the main thread, so the Alipay
     * callback's result is turned into toasts and requests on that thread. Checks run in order
     * 4000, 9000, 6001; any other text, or an empty string, counts as failure.
     */
    private Handler payResultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.obj.toString();
            if (!TextUtils.isEmpty(result)) {
                // This is a substring match, so the code may appear anywhere in the result text;
                // the 4000 case only shows a toast and skips handlePayResult.
                if (result.contains("4000")) {
                    //也用于判别用户是否安装支付宝APP；
                    showLongToast(R.string.yb_no_alipay);
                } else if (result.contains("9000")) {
                    handlePayResult(PayResult.SUCCESS);
                } else if (result.contains("6001")) {
                    handlePayResult(PayResult.CANCEL);
                } else {
                    handlePayResult(PayResult.FAILURE);
                }
            } else {
                handlePayResult(PayResult.FAILURE);
            }
            return false;
        }
    });

    //处理充值结果
    private void handlePayResult(PayResult payResult) {
        switch (payResult) {
            case SUCCESS:
                showLongToast(R.string.yb_recharge_success);
                // The query is executed with false and has no callback set, so its outcome is not
                // shown on this screen.
                InstitutionQueryRequest queryRequest = new InstitutionQueryRequest(this);
                queryRequest.addParams(orderId);
                queryRequest.execute(false);
                break;
            case FAILURE:
                showLongToast(R.string.yb_recharge_failure);
                break;
            case CANCEL:
                showLongToast(R.string.yb_recharge_cancle);
                break;
        }
    }

    private void submitOnlinePay() {
        String amount = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showLongToast(R.string.yb_recharge_amount_isnull);
            return;
        }
        // This check applies only when minAmount was set from needPrice; e.g. with minAmount 21,
        // "20" is rejected and "21" is accepted.
        if (minAmount > 0 && (Integer.parseInt(amount) < minAmount)) {
            showLongToast(getString(R.string.yb_recharge_money_need_size, "" + minAmount));
            return;
        }
        // A row must be checked; the item click listener in initEvents is what marks rows checked.
        if (payTypeList.getCheckedItemPosition() == -1) {
            showLongToast(R.string.yb_recharge_chose_paytype);
            return;
        }
        String payType = payTypeAdapter.getItem(payTypeList.getCheckedItemPosition()).getPayType();
        // When the app isn't available this returns without a toast of its own.
        if (!PaymentUtils.isPaymentAppAvailable(RechargeActivity.this, payType)) {
            return;
        }
        // The session maps the adapter's pay type string to the numeric code that is sent to the
        // server and picks the hand-off below.
        final int payTypeCode = getSession().getPayCode(payType);
        AccountRechargeRequest request = new AccountRechargeRequest(this);
        request.addParams(country.getCode(), userCode, amount, payTypeCode);
        request.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String errorCode, String message, int flag) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String resultCode, String message, String result) {
                try {
                    JsonObject json = new JsonObject(result);
                    orderId = JsonUtils.getString(json, "orderId");
                    // An order response without orderId is treated as failure, since the later
                    // success query needs it.
                    if (TextUtils.isEmpty(orderId)) {
                        handlePayResult(PayResult.FAILURE);
                        return;
                    }
                    // A code not listed here does nothing after the order is created.
                    switch (payTypeCode) {
                        case 105:
                            //微信支付
                            PaymentUtils.payWithWeChat(RechargeActivity.this, result);
                            break;
                        case 106:
                            //银联支付
                            PaymentUtils.payWithUnionPay(RechargeActivity.this, JsonUtils.getString(json, "tn"));
                            break;
                        case 107:
                            //支付宝支付
                            PaymentUtils.payWithAlipay(RechargeActivity.this, JsonUtils.getString(json, "orderString"), new StringCallback<String>() {
                                @Override
                                public void onResult(String result) {
                                    // The result is posted to payResultHandler instead of being
                                    // handled here, so the parsing and toasts run on the handler's
                                    // thread.
                                    Message resultMsg = new Message();
                                    resultMsg.what = 0;
                                    resultMsg.obj = result;
                                    payResultHandler.sendMessage(resultMsg);
                                }
                            });
                            break;
                        case 116:
                            //招商支付
                            Intent intent = new Intent(RechargeActivity.this, CMBPayActivity.class);
                            intent.putExtra("url", JsonUtils.getString(json, "url"));
                            // Request code 0 ties CMBPayActivity's result to the case 0 branch of
                            // onActivityResult.
                            startActivityForResult(intent, 0);
                            break;
                    }
                } catch (JsonException e) {
                    // Malformed JSON also ends as a failure toast.
                    Logger.printStackTrace(e);
                    handlePayResult(PayResult.FAILURE);
                }
            }
        });
        request.execute(true);
    }

    private void submitCardRecharge() {
        String cardNumber = cardNumberEdit.getText().toString();
        String cardPwd = cardPwdEdit.getText().toString();
        // The number is checked before the password, one toast at a time; neither is checked
        // beyond being non-empty.
        if (TextUtils.isEmpty(cardNumber)) {
            showLongToast(R.string.yb_recharge_by_card_account_number);
            return;
        } else if (TextUtils.isEmpty(cardPwd)) {
            showLongToast(R.string.yb_recharge_by_card_account_keycode);
            return;
        }
        UseCardRequest request = new UseCardRequest(this);
        request.addParams(country.getCode(), userCode, cardNumber, cardPwd);
        request.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String errorCode, String message, int flag) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String resultCode, String message, String result) {
                // The server's result string is shown as the dialog body as it is.
                String content = result;
                MessageDialog.showTitledMessage(RechargeActivity.this, getString(R.string.yb_recharge_sucessful_tips), content, getString(R.string.yb_know_the),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //输入框清空
                                cardNumberEdit.setText("");
                                // The fields are cleared only when the dialog button is pressed,
                                // not when the request succeeds.
                                cardPwdEdit.setText("");
                            }
                        });
            }
        });
        request.execute(true);
    }

    //第三方充值结果通知
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only TEN_PAY_RESULT_ACTION is registered; codes "0", "-1" and "-2" map to success,
            // failure and cancel, and any other code is ignored without a message.
            String action = intent.getAction();
            if (BroadcastActions.TEN_PAY_RESULT_ACTION.equals(action)) {
                String resultCode = intent.getStringExtra("code");
                if ("0".equals(resultCode)) {
                    handlePayResult(PayResult.SUCCESS);
                } else if ("-1".equals(resultCode)) {
                    handlePayResult(PayResult.FAILURE);
                } else if ("-2".equals(resultCode)) {
                    handlePayResult(PayResult.CANCEL);
                }
            }
        }
    };

    @Override
    protected void initData() {
        // Falls back to the yb_china string and "+86" when the session has no ext values, so the
        // account line always shows a code.
        country = new CountryInfo();
        String extName = getSession().getUserValue("extname");
        String extCode = getSession().getUserValue("extcode");

        country.setName(TextUtils.isEmpty(extName) ? getString(R.string.yb_china) : extName);
        country.setCode(TextUtils.isEmpty(extCode) ? "+86" : extCode);
        userCode = getSession().getUserValue("userCode");
        // Shown as the code in full-width brackets followed by the user code, e.g. "（+86）" then
        // userCode.
        accountText.setText("（" + country.getCode() + "）" + userCode);

        Intent intent = getIntent();
        //额外参数：当前金额，需充值的金额，是否可选择/编辑账号。
        if (intent.hasExtra("needPrice")) {
            // patientAccount defaults to 0 when only needPrice is passed.
            float lastPrice = intent.getFloatExtra("patientAccount", 0.0f);
            float needPrice = intent.getFloatExtra("needPrice", 0.0f);
            if (needPrice > 0f) {
                priceText.setVisibility(View.VISIBLE);
                if (needPrice > lastPrice) {
                    // Rounds the shortfall to cents to drop float noise, then rounds up to whole
                    // units. E.g. need 120.5 and balance 100.2: the difference is about 20.3, ×100
                    // rounds to 2030, /100 gives 20.3, and ceil gives 21, which becomes both the
                    // minimum and the prefilled amount. When the balance covers the need, neither
                    // is set.
                    int refillPrice = (int) Math.ceil(Math.round((needPrice - lastPrice) * 100) / 100d);
                    minAmount = refillPrice;
                    amountEdit.setText("" + refillPrice);
                }
                // The balance is shown through String.valueOf and the need through
                // FormatUtils.formatPrice, so the two may be formatted differently.
                priceText.setText(Html.fromHtml(getString(R.string.recharge_price_content, String.valueOf(lastPrice), FormatUtils.formatPrice(needPrice))));
            } else {
                priceText.setVisibility(View.GONE);
            }
        }

        // Defaults to editable; when false the account row is disabled and its arrow hidden, so
        // AccountActivity cannot be opened.
        boolean canChoseAccount = intent.getBooleanExtra("accountEditable", true);
        accountLayout.setEnabled(canChoseAccount);
        countryArrow.setVisibility(canChoseAccount ? View.VISIBLE : View.GONE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.TEN_PAY_RESULT_ACTION);
        // Registered here and unregistered in onDestroy; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        ContextCompat.registerReceiver(this, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        PayTypeInfoRequest request = new PayTypeInfoRequest(this);
        // Pay types are fetched on every open and replace the adapter's contents on success; until
        // then the list is empty.
        request.addParams(0, "");
        request.setCallback(new ApiRequest.RequestCallback2<List<PayInfo>>() {
            @Override
            public void onFailure(String errorCode, String message, int flag) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String resultCode, String message, List<PayInfo> result) {
                payTypeAdapter.clear();
                payTypeAdapter.addAll(result);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initEvents() {
        instructionsLink.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row checked; submitOnlinePay reads the choice through
                // getCheckedItemPosition.
                payTypeList.setItemChecked(position, true);
            }
        });
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_recharge, true);

        instructionsLink = (TextView) findViewById(R.id.tvRight);
        instructionsLink.setVisibility(View.VISIBLE);
        instructionsLink.setText(R.string.yb_recharge_instructions);

        priceText = (TextView) findViewById(R.id.tv_price_content);
        accountLayout = findViewById(R.id.ll_account);
        accountText = (TextView) findViewById(R.id.tv_account);
        countryArrow = findViewById(R.id.iv_country_arrow);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Tab order matters: onlineLayout is added first, so page index 0 is online pay and
        // onClick treats any other index as card recharge.
        tabLayout.setupWithViewPager(viewPager);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View onlineLayout = layoutInflater.inflate(R.layout.layout_recharge_type, viewPager, false);
        amountEdit = (EditText) onlineLayout.findViewById(R.id.et_amount);
        payTypeList = (ListView) onlineLayout.findViewById(R.id.lv_type);

        View emptyView = new View(this);
        payTypeList.setEmptyView(emptyView);
        payTypeAdapter = new RechargeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);

        View cardRechargeLayout = layoutInflater.inflate(R.layout.layout_recharge_card, viewPager, false);
        cardNumberEdit = (EditText) cardRechargeLayout.findViewById(R.id.et_card_number);
        cardPwdEdit = (EditText) cardRechargeLayout.findViewById(R.id.et_card_pwd);
        pagerAdapter.addTab(getString(R.string.yb_recharge_inline), onlineLayout);
        pagerAdapter.addTab(getString(R.string.yb_recharge_by_card), cardRechargeLayout);

        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the bank page, 1 from AccountActivity, and 10 carries a
        // pay_result string.
        switch (requestCode) {
            case 0:
                //招商支付结果由intent返回
                if (resultCode == RESULT_OK && data != null) {
                    // For code 0, a back press gives a non-OK result and counts as cancel; OK
                    // arrives only after the bank page has seen its success resource.
                    boolean payResult = data.getBooleanExtra("pay_result", false);
                    handlePayResult(payResult ? PayResult.SUCCESS : PayResult.FAILURE);
                } else {
                    handlePayResult(PayResult.CANCEL);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    // Country and user code are replaced together, and later orders and card
                    // recharges use the new values.
                    country = (CountryInfo) data.getSerializableExtra("country");
                    userCode = data.getStringExtra("usercode");
                    accountText.setText("（" + country.getCode() + "）" + userCode);
                }
                break;
            case 10:
                if (resultCode == RESULT_OK && data != null) {
                    // Only "success" and "cancel" are recognised; any other value, including a
                    // missing one, counts as failure.
                    String payResult = data.getStringExtra("pay_result");
                    if ("success".equals(payResult)) {
                        handlePayResult(PayResult.SUCCESS);
                    } else if ("cancel".equals(payResult)) {
                        handlePayResult(PayResult.CANCEL);
                    } else {
                        handlePayResult(PayResult.FAILURE);
                    }

                } else {
                    handlePayResult(PayResult.CANCEL);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == instructionsLink) {
            Intent intent = new Intent(this, LoadUrlActivity.class);
            intent.putExtra("title", getString(R.string.yb_recharge_instructions));
            // The path is appended directly to the session's "ip_port" value, with no separator
            // added.
            intent.putExtra("url", getSession().getUserValue("ip_port") + "yibao-h5/rechargeInstruction");
            startActivity(intent);
        } else if (v == accountLayout) {
            Intent accountIntent = new Intent(v.getContext(), AccountActivity.class);
            accountIntent.putExtra("country", country);
            accountIntent.putExtra("usercode", userCode);
            startActivityForResult(accountIntent, 1);
        } else if (v == nextButton) {
            // Index 0 is the online tab added first in initViews.
            if (viewPager.getCurrentItem() == 0) {
                submitOnlinePay();
            } else {
                submitCardRecharge();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(payResultReceiver);
    }
}
