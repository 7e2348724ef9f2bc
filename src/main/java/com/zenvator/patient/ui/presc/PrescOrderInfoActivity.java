/*
 * Shows a read-only prescription order: initData reads the "id" extra, requests the details, and
 * fills every view only in the success callback. The prescription section stays hidden until that
 * reply arrives, and on failure only a toast appears. Chinese prescriptions (type 1) also show
 * decoction form, fee and dose count, and they lay out the medicine list differently.
 */
package com.zenvator.patient.ui.presc;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.PrescriptionOrder;
import app.prescription.PrescriptionInfoRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;

import api.ApiRequest;

import ui.adapter2.MedicineListAdapter;

import screenscale.ScreenScaleUtils;

/**
 * 处方订单详情页面
 */
public class PrescOrderInfoActivity extends BaseActivity {

    // 处方相关view
    private View prescView;
    // 处方信息表
    private ListView medicineListView;
    // 中药处方
    private View chinaView;
    private View medicineFormView;
    private TextView medicineFormText, medicineFormMakeText;
    private TextView formPriceText, prescNumPriceText;
    private TextView prescNumText;
    private View packagePriceView;
    private TextView packagePriceText;
    private TextView totalPriceText;

    private MedicineListAdapter medicineAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_order_info;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail, true);
        prescView = findViewById(R.id.llPresc);
        medicineListView = (ListView) findViewById(R.id.lvMedicineList);
        chinaView = findViewById(R.id.llChinaView);
        medicineFormText = (TextView) findViewById(R.id.tvMedicineForm);
        medicineFormView = findViewById(R.id.llMedicineForm);
        medicineFormMakeText = (TextView) findViewById(R.id.tvMedicineFormMake);
        formPriceText = (TextView) findViewById(R.id.tvMedicineFormPrice);
        prescNumPriceText = (TextView) findViewById(R.id.tvPrescNumPrice);
        prescNumText = (TextView) findViewById(R.id.tvPrescNum);
        packagePriceView = findViewById(R.id.llPackagePriceView);
        packagePriceText = (TextView) findViewById(R.id.tvPackagePrice);
        totalPriceText = (TextView) findViewById(R.id.tvTotlePrice);
    }

    /**
     * No listeners are needed because the screen only displays data.
     */
    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        String prescId = getIntent().getStringExtra("id");
        PrescriptionInfoRequest request = new PrescriptionInfoRequest(this);
        request.requestPrescriptionInfo(prescId);
        request.setCallback(new ApiRequest.RequestCallback2<PrescriptionOrder>() {
            @Override
            public void onSuccess(String method, String message, PrescriptionOrder presc) {
                // The section becomes visible only once data exists to fill it.
                prescView.setVisibility(View.VISIBLE);
                // The adapter is built here because the prescription type that decides its layout
                // is known only from the reply.
                medicineAdapter = new MedicineListAdapter(PrescOrderInfoActivity.this, presc.getPrescType());
                medicineAdapter.addAll(presc.getMedicineList());
                medicineListView.setAdapter(medicineAdapter);
                int prescType = presc.getPrescType();

                // 中药
                if (prescType == 1) {
                    // 显示煎法
                    chinaView.setVisibility(View.VISIBLE);
                    // Form name and preparation text use the same medicineForm index, but into two
                    // different arrays.
                    medicineFormText.setText(FormatUtils.getArrayItem(PrescOrderInfoActivity.this, R.array.presc_form_array, presc.getMedicineForm()));
                    // 有煎药费
                    if (!TextUtils.isEmpty(presc.getMedicineFormPrice())) {
                        // Unlike the ordering screen, the fee row depends only on whether the
                        // server sent a non-empty decoction price.
                        medicineFormView.setVisibility(View.VISIBLE);
                    } else {
                        medicineFormView.setVisibility(View.GONE);
                    }
                    // Preparation text for the same form index, taken from the second array.
                    medicineFormMakeText.setText(FormatUtils.getArrayItem(PrescOrderInfoActivity.this, R.array.presc_form_make_array, presc.getMedicineForm()));
                    formPriceText.setText(getString(R.string.yb_param_yuan, presc.getMedicineFormPrice()));
                    prescNumPriceText.setText(getString(R.string.yb_param_yuan, presc.getPrescNumPrice()));
                    // 处方费用中药，显示：【___贴】
                    prescNumText.setText(getString(R.string.presc_num_unit, presc.getPrescNum() == 0 ? "" : String.valueOf(presc.getPrescNum())));
                }
                // Chinese prescriptions get a 1-unit divider on a line-coloured background, and
                // others get a 20-unit gap on a transparent one.
                medicineListView.setDividerHeight(ScreenScaleUtils.scaleHeight(PrescOrderInfoActivity.this,
                        (prescType == 1) ? 1 : 20));
                medicineListView.setBackgroundResource((prescType == 1) ? R.color.yb_line
                        : android.R.color.transparent);
                // 价格赋值
                String packagePrice = presc.getPackagePrice();
                // The packaging row is hidden when the order has no packaging price.
                packagePriceView.setVisibility(TextUtils.isEmpty(packagePrice) ? View.GONE : View.VISIBLE);
                packagePriceText.setText(getString(R.string.yb_param_yuan, packagePrice));
                // The total is shown as sent, formatted into the currency string.
                totalPriceText.setText(getString(R.string.yb_param_yuan, presc.getTotlePrice()));
            }

            @Override
            public void onFailure(String method, String message, int error) {
                showLongToast(message);
            }
        });
        request.execute(true);
    }
}
