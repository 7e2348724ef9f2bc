/*
 * Shows one prescription copy, first from the object passed in the launching intent and then from
 * a fresh server fetch, and keeps its purchase button in step with the linked prescription order's
 * buy status. initData binds the passed object, registers a receiver for two push actions, then
 * calls loadData. Each successful load replaces prescCopy, rebinds every view, recomputes a
 * deadline on the elapsed-time clock, and sets RESULT_OK with the new object for the caller. A
 * matching push reloads at once when online, or sets a flag that onResume consumes. Results from
 * the order screens change the buy status locally through updateBuyStatus.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.NetworkUtils;

import ui.adapter2.MedicineAdapter;

import app.model.PrescriptionCopy;
import app.model.PrescriptionOrder;

import app.prescription.PrescCopyDetailRequest;

import app.userconfig.UserConfig;

import screenscale.ScreenScaleUtils;

import api.ApiRequest;

/**
 * 续方详情
 */
public class PrescCopyInfoActivity extends BaseActivity {

    /**
     * The object on screen. Each successful load replaces it whole, while onActivityResult and
     * updateBuyStatus change its order in place. It must come non-null from the intent, because
     * every handler dereferences it.
     */
    private PrescriptionCopy prescCopy;

    private TextView statusText;
    private TextView createTimeText;
    private View remarkLayout;
    private TextView remarkText;
    private ImageView copyPrescImage;

    // 纸质处方信息
    private View prescPhotoView;
    private TextView diagnosisText;
    private TextView prescContentText;
    private TextView medicineFormText;
    private TextView prescNumText;
    private TextView usageText;

    // 在线处方信息
    private View prescView;
    private TextView doctorAdviceTitleText;
    private TextView doctorAdviceText;
    private ListView medicineListView;
    private MedicineAdapter medicineAdapter;
    private View chinaView;
    private TextView chinaMedicineFormText;
    private TextView chinaPrescNumText;
    private View dayTimesView;
    private TextView dayTimesText;
    private TextView chinaUsageText;
    private Button purchaseButton;

    /**
     * The order's end time moved onto the SystemClock.elapsedRealtime timeline, so a later check
     * does not depend on the device wall clock. It stays 0 until a load returns an order.
     */
    private long endTimeElapsed;
    /**
     * Set when a matching push arrives while offline. onResume clears it and reloads, so the
     * catch-up happens on the next return to the foreground, not when the network comes back.
     */
    private boolean pendingReload;

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Order pushes are matched by prescId, so a copy with no online prescription ignores
            // them. Copy pushes below are matched by the copy's own id.
            if (UserConfig.getPushAction(27).equals(action)) {
                final String prescId = intent.getStringExtra("prescId");
                if (prescCopy.getPresc() != null && prescCopy.getPresc().getPrescId().equals(prescId)) {
                    if (NetworkUtils.isNetworkConnected(PrescCopyInfoActivity.this)) {
                        loadData();
                    } else {
                        pendingReload = true;
                    }
                }
            } else if ("com.zenvator.patient.gyt.push.presc.copy".equals(action)) {
                final String prescCopyId = intent.getStringExtra("prescCopyId");
                if (prescCopy.getPrescCopyId().equals(prescCopyId)) {
                    if (NetworkUtils.isNetworkConnected(PrescCopyInfoActivity.this)) {
                        loadData();
                    } else {
                        pendingReload = true;
                    }
                }
            }
        }
    };

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail, true);
        statusText = (TextView) findViewById(R.id.tvStatus);
        createTimeText = (TextView) findViewById(R.id.tvCreateTime);
        remarkLayout = findViewById(R.id.llRemark);
        remarkText = (TextView) findViewById(R.id.tvRemark);
        copyPrescImage = (ImageView) findViewById(R.id.ivCopyPrescImg);

        prescPhotoView = findViewById(R.id.llPrescPhotoView);
        // The photo fields are looked up inside prescPhotoView because prescView reuses the ids
        // tvMedicineForm, tvPrescNum and tvUsage. An unscoped findViewById could return the other
        // section's view.
        diagnosisText = (TextView) prescPhotoView.findViewById(R.id.tvDiagnosis);
        prescContentText = (TextView) prescPhotoView.findViewById(R.id.tvPrescContent);
        medicineFormText = (TextView) prescPhotoView.findViewById(R.id.tvMedicineForm);
        prescNumText = (TextView) prescPhotoView.findViewById(R.id.tvPrescNum);
        usageText = (TextView) prescPhotoView.findViewById(R.id.tvUsage);

        prescView = findViewById(R.id.llPrescView);
        doctorAdviceTitleText = (TextView) prescView.findViewById(R.id.tvDoctorAdviceTitle);
        doctorAdviceText = (TextView) prescView.findViewById(R.id.tvDoctorAdvice);
        medicineListView = (ListView) prescView.findViewById(R.id.lvMedicineList);
        chinaView = prescView.findViewById(R.id.llChinaView);
        chinaMedicineFormText = (TextView) prescView.findViewById(R.id.tvMedicineForm);
        chinaPrescNumText = (TextView) prescView.findViewById(R.id.tvPrescNum);
        dayTimesView = prescView.findViewById(R.id.llDayTimes);
        dayTimesText = (TextView) prescView.findViewById(R.id.tvDayTimes);
        chinaUsageText = (TextView) prescView.findViewById(R.id.tvUsage);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_copy_info;
    }

    @Override
    protected void initData() {
        prescCopy = (PrescriptionCopy) getIntent().getSerializableExtra("prescCopy");

        medicineAdapter = new MedicineAdapter(this, 1);
        medicineListView.setAdapter(medicineAdapter);
        medicineListView.setDividerHeight(ScreenScaleUtils.scaleHeight(this, 1));
        medicineListView.setBackgroundResource(R.color.yb_line);

        // Binding the passed object first fills the screen while the fetch runs. The receiver is
        // registered before loadData so that a push arriving during the request is not lost.
        bindData();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(UserConfig.getPushAction(27));
        filter.addAction("com.zenvator.patient.gyt.push.presc.copy");
        registerReceiver(statusReceiver, filter);

        loadData();
    }

    @Override
    protected void initEvents() {
        copyPrescImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(prescCopy.getCopyPrescImg())) {
                    return;
                }
                PhotoPreviewIntent intent = new PhotoPreviewIntent(v.getContext());
                intent.setPhotoPath(prescCopy.getCopyPrescImg());
                startActivity(intent);
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrescriptionOrder prescOrder = prescCopy.getPresc();
                // bindData enables the button only for buy status 0 or 3. Status 3 opens the
                // existing order (request 1), and any other status opens order creation with the
                // whole order (request 0).
                if (prescOrder.getBuyStatus() == 3) {
                    Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderId", prescOrder.getOrderId());
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(v.getContext(), PrescOrderAddActivity.class);
                    intent.putExtra("presc", prescOrder);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 0 expects a data intent carrying orderId and
        // buyStatus.
        if (resultCode == RESULT_OK) {
            PrescriptionOrder prescOrder = prescCopy.getPresc();
            switch (requestCode) {
                case 0:
                    String orderId = data.getStringExtra("orderId");
                    int buyStatus = data.getIntExtra("buyStatus", -1);
                    // This call must come before prescOrder.setBuyStatus. updateBuyStatus returns
                    // early when the status is unchanged, so setting it first would skip the
                    // button and result refresh.
                    updateBuyStatus(buyStatus);
                    if (!TextUtils.isEmpty(orderId)) {
                        prescOrder.setOrderId(orderId);
                        prescOrder.setBuyStatus(buyStatus);
                        // A newly created order with status 3 leads straight to its detail screen,
                        // whose result then arrives as request 1.
                        if (buyStatus == 3) {
                            Intent intent = new Intent(this, OrderDetailActivity.class);
                            intent.putExtra("orderId", prescOrder.getOrderId());
                            startActivityForResult(intent, 1);
                        }
                    }
                    break;
                case 1:
                    // The order status from the detail screen maps to a buy status: 0 gives 3, 1
                    // and 99 give 1, and 2 clears the order id and gives 0 or 2 depending on the
                    // deadline. A missing or non-numeric extra parses to 0, and any other value
                    // leaves the button unchanged.
                    int orderStatus = FormatUtils.parseIntOrDefault(data.getStringExtra("orderStatus"), 0);
                    switch (orderStatus) {
                        case 0:
                            updateBuyStatus(3);
                            break;
                        case 1:
                        case 99:
                            updateBuyStatus(1);
                            break;
                        case 2:
                            prescOrder.setOrderId("");
                            long endTime = SystemClock.elapsedRealtime();
                            // Example: endTimeElapsed is 6,800,000 and the clock now reads
                            // 6,000,000, so the prescription is still open and the status returns
                            // to 0, which makes it buyable again. After 6,800,000 the status
                            // becomes 2.
                            if (endTime < endTimeElapsed) {
                                updateBuyStatus(0);
                            } else {
                                updateBuyStatus(2);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in initData.
        unregisterReceiver(statusReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReload) {
            pendingReload = false;
            loadData();
        }
    }

    private void bindData() {
        // The status string is parsed as an index into presc_copy_status. A missing or non-numeric
        // status shows item 0.
        statusText.setText(FormatUtils.getArrayItem(this, R.array.presc_copy_status
                , FormatUtils.parseIntOrDefault(prescCopy.getStatus(), 0)));
        createTimeText.setText(DateUtils.formatDateTimeMinute(prescCopy.getUpdateTime()));
        remarkText.setText(prescCopy.getRemark());
        // The check reads the TextView after setText, so both a null remark and an empty remark
        // hide the row.
        remarkLayout.setVisibility(TextUtils.isEmpty(remarkText.getText().toString()) ? View.GONE : View.VISIBLE);

        copyPrescImage.setVisibility(TextUtils.isEmpty(prescCopy.getCopyPrescImg()) ? View.GONE : View.VISIBLE);
        // The loader is still called when there is no URL; the view is hidden in that case.
        BitmapUtils.displayImage(copyPrescImage, prescCopy.getCopyPrescImg(), R.drawable.presc_img_def);

        PrescriptionCopy.PrescriptionDetail prescPhoto = prescCopy.getPrescPhoto();
        // The photo section appears only when the copy carries paper-prescription details.
        prescPhotoView.setVisibility(prescPhoto == null ? View.GONE : View.VISIBLE);
        if (prescPhoto != null) {
            diagnosisText.setText(prescPhoto.getDiagnosis());
            prescContentText.setText(prescPhoto.getPrescContent());
            medicineFormText.setText(prescPhoto.getMedicineForm());
            prescNumText.setText(String.valueOf(prescPhoto.getPrescNum()));
            usageText.setText(prescPhoto.getUsage());
        }

        PrescriptionOrder prescOrder = prescCopy.getPresc();
        prescView.setVisibility(prescOrder == null ? View.GONE : View.VISIBLE);
        if (prescOrder != null) {
            // A copy type of "1" labels the advice text as a diagnosis, and any other value labels
            // it as doctor advice.
            doctorAdviceTitleText.setText("1".equals(prescCopy.getCopyType())
                    ? R.string.presc_diagnosis_colon : R.string.doctor_advice_colon);
            doctorAdviceText.setText(prescOrder.getDoctorAdvice());
            // Clearing first keeps a rebind after a reload from duplicating the medicine rows.
            medicineAdapter.clear();
            medicineAdapter.addAll(prescOrder.getMedicineList());
            // Prescription type 1 shows the extra section with form, doses per day, prescription
            // count and usage. The doses-per-day row is hidden when that value is empty.
            if (prescOrder.getPrescType() == 1) {
                chinaView.setVisibility(View.VISIBLE);
                chinaMedicineFormText.setText(FormatUtils.getArrayItem(this, R.array.presc_form_array, prescOrder.getMedicineForm()));
                dayTimesView.setVisibility(TextUtils.isEmpty(prescOrder.getDayTimes()) ? View.GONE : View.VISIBLE);
                dayTimesText.setText(prescOrder.getDayTimes());
                chinaPrescNumText.setText(String.valueOf(prescOrder.getPrescNum()));
                chinaUsageText.setText(prescOrder.getUsage());
            } else {
                chinaView.setVisibility(View.GONE);
            }
            final int buyStatus = prescOrder.getBuyStatus();
            // A negative buy status hides the button. Otherwise the status picks the label from
            // presc_buy_status, and only 0 and 3 leave the button clickable. updateBuyStatus
            // repeats these three rules.
            purchaseButton.setVisibility(buyStatus >= 0 ? View.VISIBLE : View.GONE);
            purchaseButton.setEnabled(buyStatus == 0 || buyStatus == 3);
            purchaseButton.setText(FormatUtils.getArrayItem(this, R.array.presc_buy_status, buyStatus));
        }
    }

    private void loadData() {
        final PrescCopyDetailRequest request = new PrescCopyDetailRequest(this);
        // The request asks for the id of the copy currently held, so a reload keeps targeting the
        // same record.
        request.requestPrescCopy(prescCopy.getPrescCopyId());
        request.setCallback(new ApiRequest.RequestCallback2<PrescriptionCopy>() {
            @Override
            public void onSuccess(String serverTime, String msg, PrescriptionCopy result) {
                prescCopy = result;
                bindData();
                PrescriptionOrder prescOrder = prescCopy.getPresc();
                if (prescOrder != null) {
                    // Both times fall back to the device's current time if they cannot be parsed.
                    // Example: the end time is 30 minutes after server time, which is 1,800,000
                    // ms; with elapsedRealtime at 5,000,000 this gives endTimeElapsed = 6,800,000.
                    long endTime = DateUtils.parseTimestampOrDefault(prescOrder.getPrescEndTime(), System.currentTimeMillis());
                    long curTime = DateUtils.parseTimestampOrDefault(serverTime, System.currentTimeMillis());
                    endTimeElapsed = SystemClock.elapsedRealtime() + endTime - curTime;
                }
                Intent intent = new Intent();
                // The list screen replaces its row with this object under request code 1.
                intent.putExtra("prescCopy", result);
                setResult(RESULT_OK, intent);
            }

            @Override
            public void onFailure(String serverTime, String errorMsg, int status) {
                // On failure the screen keeps whatever it showed before, whether the intent data
                // or an earlier load.
                showLongToast(errorMsg);
            }
        });
        // true is the flag that the list screen passes under the name showLoading.
        request.execute(true);
    }

    /**
     * This does nothing when the status is unchanged. Otherwise it updates the model and the
     * button and republishes the copy as the result, so the caller sees the new status.
     */
    private void updateBuyStatus(int buyStatus) {
        PrescriptionOrder prescOrder = prescCopy.getPresc();
        if (buyStatus == prescOrder.getBuyStatus()) {
            return;
        }
        prescOrder.setBuyStatus(buyStatus);
        purchaseButton.setVisibility(buyStatus >= 0 ? View.VISIBLE : View.GONE);
        purchaseButton.setEnabled(buyStatus == 0 || buyStatus == 3);
        purchaseButton.setText(FormatUtils.getArrayItem(this, R.array.presc_buy_status, buyStatus));
        Intent intent = new Intent();
        intent.putExtra("prescCopy", prescCopy);
        setResult(RESULT_OK, intent);
    }
}
