/*
 * Shows the account balance and links to account details, service cards, organisation accounts and
 * recharge. initData requests the balance and writes it into the money text through a formatted
 * string resource. A successful recharge reruns initData, so the shown balance is refreshed.
 */
package com.zenvator.patient.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;

import app.request.AccountBalanceRequest;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 账户明细-按钮
     */
    private TextView accountDetailsText;
    /**
     * VIP服务-按钮
     */
    private LinearLayout vipLayout;

    /**
     * 机构账户-按钮
     */
    private LinearLayout orgAccountLayout;
    /**
     * 钱-文本
     */
    private TextView moneyText;
    /**
     * 充值
     */
    private Button rechargeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.center_my_account, true);
        // The title bar's right-hand text view is reused as the account-details link.
        accountDetailsText = findViewById(R.id.tvRight);
        accountDetailsText.setText(R.string.account_details);
        accountDetailsText.setVisibility(View.VISIBLE);
        moneyText = findViewById(R.id.tv_money);
        rechargeButton = findViewById(R.id.btn_recharge);

        vipLayout = findViewById(R.id.ll_my_vip);
        orgAccountLayout = findViewById(R.id.ll_org_account);
    }

    @Override
    protected void initData() {
        ApiRequest<String> request = new AccountBalanceRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String code, String msg, int httpCode) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String code, String msg, String data) {
                // The balance string is inserted, as received, as the argument of the currency
                // format resource.
                moneyText.setText(getString(R.string.yb_rmb_param, data));
            }
        });
        request.execute(true);
    }

    @Override
    protected void initEvents() {
        accountDetailsText.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        orgAccountLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity; the details, service-card and organisation-account
        // screens open without extras.
        if (v == accountDetailsText) {
            Intent intent = new Intent(this, PaymentHistoryActivity.class);
            startActivity(intent);
        } else if (v == vipLayout) {
            Intent intent = new Intent(this, MyServiceCardActivity.class);
            startActivity(intent);
        } else if (v == orgAccountLayout) {
            Intent intent = new Intent(this, MyOrgAccountActivity.class);
            startActivity(intent);
        } else if (v == rechargeButton) {
            Intent intent = new Intent(this, RechargeActivity.class);
            // Started for a result so that a completed recharge can trigger a balance reload.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the recharge screen is the only one started for a
        // result here, and any RESULT_OK sends a new balance request.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
