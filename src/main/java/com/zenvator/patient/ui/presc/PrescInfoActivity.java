/*
 * Shows one prescription's details and keeps its purchase state current. The prescription arrives
 * as the "presc" extra and is drawn at once; it is then fetched again from the server by its id
 * and redrawn. A push broadcast for the same id starts another fetch, or sets a flag so the fetch
 * runs in onResume when there is no network. Results from the order-add and order-detail screens
 * change the buy status. Each status change or successful fetch is passed back to the caller
 * through setResult under "presc". initData uses the list view found in initViews, so the views
 * must be looked up first.
 */
package com.zenvator.patient.ui.presc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.NetworkUtils;

import ui.adapter2.MedicineAdapter;
import api.ApiRequest;
import app.model.PrescriptionOrder;
import app.prescription.PrescriptionDetailRequest;
import app.userconfig.UserConfig;

import screenscale.ScreenScaleUtils;

/**
 * 处方详情
 */

public class PrescInfoActivity extends BaseActivity {

    private TextView doctorAdviceView;
    private ListView medicineListView;
    private TextView medicineFormView;
    private TextView prescNumView;
    private TextView dayTimesView;
    private TextView usageView;
    private Button purchaseButton;
    private PrescriptionOrder prescription;

    private View prescLayout;
    private View chinaLayout;
    private View dayTimesLayout;//在剂次信息中

    private MedicineAdapter medicineAdapter;
    /**
     * Read from the "show_button" extra, which defaults to false; when false, the purchase button
     * stays hidden whatever the buy status.
     */
    private boolean showButton;

    /**
     * Payment deadline on the SystemClock.elapsedRealtime clock, set by each successful load;
     * while it is still 0, elapsedRealtime is never below it, so a cancelled order falls to status
     * 2.
     */
    private long expireTime;
    /**
     * Set when a matching push arrives offline; onResume clears it and loads again.
     */
    private boolean needReload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_info;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail, true);
        prescLayout = findViewById(R.id.llPrescView);

        doctorAdviceView = findViewById(R.id.tvDoctorAdvice);
        medicineListView = findViewById(R.id.lvMedicineList);

        chinaLayout = findViewById(R.id.llChinaView);
        medicineFormView = findViewById(R.id.tvMedicineForm);
        prescNumView = findViewById(R.id.tvPrescNum);
        dayTimesLayout = findViewById(R.id.llDayTimes);
        dayTimesView = findViewById(R.id.tvDayTimes);
        usageView = findViewById(R.id.tvUsage);

        purchaseButton = findViewById(R.id.btn_purchase);
    }

    /**
     * Returns early when the status is unchanged, so setResult is called only on a real change;
     * the button is visible only with showButton and a status of 0 or more, enabled only for 0 and
     * 3, and labelled from presc_buy_status at index newStatus.
     */
    private void updateBuyStatus(int newStatus) {
        int oldStatus = prescription.getBuyStatus();
        if (newStatus == oldStatus) return;

        prescription.setBuyStatus(newStatus);
        purchaseButton.setVisibility(showButton && newStatus >= 0 ? (View.VISIBLE) : View.GONE);
        purchaseButton.setEnabled(newStatus == 0 || newStatus == 3);
        purchaseButton.setText(FormatUtils.getArrayItem(this, R.array.presc_buy_status, newStatus));

        //通知列表页更新状态
        Intent intent = new Intent();
        intent.putExtra("presc", prescription);
        setResult(RESULT_OK, intent);
    }

    /**
     * Refills the adapter from the current prescription. Type 1 shows the extra form, count,
     * day-times and usage rows, and the day-times row is hidden when its text is empty. The button
     * is set up as in updateBuyStatus but without its early return.
     */
    private void refreshView() {
        doctorAdviceView.setText(prescription.getDoctorAdvice());
        medicineAdapter.clear();
        medicineAdapter.addAll(prescription.getMedicineList());

        int type = prescription.getPrescType();
        if (type == 1) {
            chinaLayout.setVisibility(View.VISIBLE);
            medicineFormView.setText(FormatUtils.getArrayItem(this, R.array.presc_form_array, prescription.getMedicineForm()));
            prescNumView.setText(String.valueOf(prescription.getPrescNum()));
            dayTimesLayout.setVisibility(TextUtils.isEmpty(prescription.getDayTimes()) ? View.GONE : View.VISIBLE);
            dayTimesView.setText(prescription.getDayTimes());
            usageView.setText(prescription.getUsage());
        } else {
            chinaLayout.setVisibility(View.GONE);
        }

        int status = prescription.getBuyStatus();
        purchaseButton.setVisibility(showButton && status >= 0 ? (View.VISIBLE) : View.GONE);
        purchaseButton.setEnabled(status == 0 || status == 3);
        purchaseButton.setText(FormatUtils.getArrayItem(this, R.array.presc_buy_status, status));
    }

    /**
     * On failure only a toast is shown, and the prescription already on screen stays.
     */
    private void loadData() {
        PrescriptionDetailRequest request = new PrescriptionDetailRequest(this);
        request.requestPrescription(prescription.getPrescId());
        request.setCallback(new ApiRequest.RequestCallback2<PrescriptionOrder>() {
            @Override
            public void onFailure(String messageId, String error, int code) {
                showLongToast(error);
            }

            @Override
            public void onSuccess(String serverTime, String tag, PrescriptionOrder presc) {
                // The adapter is built for one prescription type, so a changed type needs a new
                // adapter, divider height (1 for type 1, otherwise 30, both scaled) and
                // background.
                if (presc.getPrescType() != prescription.getPrescType()) {//处方类型变化时更新列表样式
                    medicineAdapter = new MedicineAdapter(PrescInfoActivity.this, presc.getPrescType());
                    medicineListView.setAdapter(medicineAdapter);
                    int dividerHeight = presc.getPrescType() == 1 ? 1 : 30;
                    medicineListView.setDividerHeight(ScreenScaleUtils.scaleHeight(PrescInfoActivity.this, dividerHeight));
                    medicineListView.setBackgroundResource(presc.getPrescType() == 1 ? R.color.yb_line : android.R.color.transparent);
                }
                // Replaced before refreshView so the redraw reads the fetched copy.
                prescription = presc;
                refreshView();
                prescLayout.setVisibility(View.VISIBLE);
                //计算可支付截止时间
                long systemTime = SystemClock.elapsedRealtime();
                long expireTs = DateUtils.parseTimestampOrDefault(presc.getPrescEndTime(), System.currentTimeMillis());
                long systemTs = DateUtils.parseTimestampOrDefault(serverTime, System.currentTimeMillis());
                expireTime = systemTime + expireTs - systemTs;
                //通知列表页更新状态
                Intent intent = new Intent();
                intent.putExtra("presc", presc);
                setResult(RESULT_OK, intent);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        // The "presc" extra must be present; the next line dereferences it without a check.
        Intent intent = getIntent();
        prescription = (PrescriptionOrder) intent.getSerializableExtra("presc");
        showButton = intent.getBooleanExtra("show_button", false);
        medicineAdapter = new MedicineAdapter(this, prescription.getPrescType());
        medicineListView.setAdapter(medicineAdapter);
        medicineListView.setDividerHeight(ScreenScaleUtils.scaleHeight(this, prescription.getPrescType() == 1 ? 1 : 30));
        medicineListView.setBackgroundResource(prescription.getPrescType() == 1 ? R.color.yb_line : android.R.color.transparent);
        refreshView();

        // Listens for push action 27; onReceive reacts only to its own prescId, and onDestroy
        // unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserConfig.getPushAction(27));
        registerReceiver(prescReceiver, intentFilter);
        loadData();
    }

    @Override
    protected void initEvents() {
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 opens the existing order with request code 1; any other status opens
                // order creation with request code 0.
                if (prescription.getBuyStatus() == 3) {
                    Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderId", prescription.getOrderId());
                    startActivityForResult(intent, 1);
                    return;
                }
                Intent intent = new Intent(v.getContext(), PrescOrderAddActivity.class);
                intent.putExtra("presc", prescription);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the cases below, which read from data.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // A missing buyStatus gives -1, which hides the button if the status changes. When a
            // non-empty orderId comes back it is stored, and with status 3 the order detail opens
            // straight away.
            case 0: {
                String orderId = data.getStringExtra("orderId");
                int status = data.getIntExtra("buyStatus", -1);
                updateBuyStatus(status);
                if (!TextUtils.isEmpty(orderId)) {
                    prescription.setOrderId(orderId);
                    if (status == 3) {
                        Intent intent = new Intent(this, OrderDetailActivity.class);
                        intent.putExtra("orderId", prescription.getOrderId());
                        startActivityForResult(intent, 1);
                    }
                }
            }
            break;
            case 1: {
                // The order status string defaults to 0 when it cannot be parsed. 0 maps to buy
                // status 3, 1 and 99 map to 1, and 2 clears the order id. Any other value leaves
                // the state unchanged.
                int status = FormatUtils.parseIntOrDefault(data.getStringExtra("orderStatus"), 0);
                switch (status) {
                    case 0:
                        updateBuyStatus(3);
                        break;
                    case 1:
                    case 99:
                        updateBuyStatus(1);
                        break;
                    case 2:
                        prescription.setOrderId("");
                        // Example: with expireTime 610,000, a cancellation at elapsed 500,000
                        // allows buying again (0), while one at 700,000 marks the prescription as
                        // status 2.
                        if (SystemClock.elapsedRealtime() < expireTime) {
                            updateBuyStatus(0);
                        } else {
                            updateBuyStatus(2);
                        }
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    private BroadcastReceiver prescReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("prescId");
            // Called on the current prescription's id, so a broadcast without a "prescId" extra
            // compares as unequal and is ignored.
            if (prescription.getPrescId().equals(id)) {
                if (NetworkUtils.isNetworkConnected(PrescInfoActivity.this)) {
                    loadData();
                } else {
                    needReload = true;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(prescReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // Cleared before loading so that a later resume does not load again.
            needReload = false;
            loadData();
        }
    }
}
