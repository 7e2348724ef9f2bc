/*
 * Lets the patient choose how to receive prescription medicines (hospital pickup or delivery),
 * pick a delivery address, switch the decoction fee on or off for Chinese-medicine prescriptions,
 * and submit the order. initData takes the PrescriptionOrder from the intent, fills the medicine
 * list, resets the screen to delivery with blank prices, and then calls loadData, whose server
 * reply replaces the address and prices. Each later change goes through requestPrice or the
 * address-list result, copies new prices into the shared presc with setPrice, and redraws with
 * refreshPriceView. Submitting ends the screen with an orderId and buyStatus for the caller, or
 * reloads or finishes depending on the server's error code.
 */
package com.zenvator.patient.ui.presc;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomTextViewActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.address.AddressListActivity;
import com.zenvator.utils.DistrictDb;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.CheckedImageView;

import ui.adapter2.MedicineListAdapter;

import app.dialog.MessageDialog;
import app.dialog.OptionPickerDialog;

import app.model.DeliveryAddress;
import app.model.PrescriptionOrder;

import app.prescription.PrescriptionBuyRequest;
import app.prescription.PrescOrderSubmitRequest;

import request.ExpressPriceRequest;
import price.PrescPriceRequest;

import screenscale.ScreenScaleUtils;

/**
 * 处方支付页面
 */
public class PrescOrderAddActivity extends BaseActivity implements View.OnClickListener {

    private View buyManualView;
    private TextView buyManualText;
    // 拿药方式
    private View bySelfView;
    private TextView bySelfText;
    // 配送地址
    private View expressAddressView, addAddressView, addressView;
    private TextView userNameText, phoneNoText;
    private TextView addressText;
    // 处方信息表
    private ListView medicineListView;
    // 中药处方
    private View chinaView;
    private View medicineFormView;
    private TextView medicineFormText, medicineFormMakeText;
    private TextView medicineFormPriceText, prescNumPriceText;
    private CheckedImageView formCheckedImage;
    private View formTipView;
    private TextView prescNumText;
    private View expressPriceView;
    private TextView packagePriceText;
    private TextView expressPriceText;
    private TextView totalPriceText;
    // 按钮
    private TextView orderAddText;

    /**
     * Order passed in by the caller and shared by every method here; resetExpress and loadData
     * replace its address object, onActivityResult edits that object in place, and price replies
     * are copied into it with setPrice.
     */
    private PrescriptionOrder presc;
    private MedicineListAdapter medicineAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_order_add;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail, true);
        buyManualView = findViewById(R.id.llBuyManual);
        buyManualText = (TextView) findViewById(R.id.tvBuyManual);
        bySelfView = findViewById(R.id.llBySelf);
        bySelfText = (TextView) findViewById(R.id.tvBySelf);
        expressAddressView = findViewById(R.id.llExpressAddress);
        addAddressView = findViewById(R.id.llAddAddress);
        addressView = findViewById(R.id.llAddress);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        phoneNoText = (TextView) findViewById(R.id.tvPhoneNo);
        addressText = (TextView) findViewById(R.id.tvAddress);
        medicineListView = (ListView) findViewById(R.id.lvMedicineList);
        chinaView = findViewById(R.id.llChinaView);
        medicineFormText = (TextView) findViewById(R.id.tvMedicineForm);
        medicineFormView = findViewById(R.id.llMedicineForm);
        medicineFormMakeText = (TextView) findViewById(R.id.tvMedicineFormMake);
        medicineFormPriceText = (TextView) findViewById(R.id.tvMedicineFormPrice);
        formCheckedImage = (CheckedImageView) findViewById(R.id.ivHasFormPrice);
        formTipView = findViewById(R.id.ivFormTip);
        prescNumPriceText = (TextView) findViewById(R.id.tvPrescNumPrice);
        prescNumText = (TextView) findViewById(R.id.tvPrescNum);
        expressPriceView = findViewById(R.id.llExpressPriceView);
        packagePriceText = (TextView) findViewById(R.id.tvPackagePrice);
        expressPriceText = (TextView) findViewById(R.id.tvExpressPrice);
        totalPriceText = (TextView) findViewById(R.id.tvTotlePrice);
        orderAddText = (TextView) findViewById(R.id.tvOrderAdd);
    }

    @Override
    protected void initData() {
        // The "presc" extra is required, because every later step dereferences presc.
        presc = (PrescriptionOrder) getIntent().getSerializableExtra("presc");
        int prescType = presc.getPrescType();
        medicineAdapter = new MedicineListAdapter(this, prescType);
        medicineAdapter.addAll(presc.getMedicineList());
        medicineListView.setAdapter(medicineAdapter);
        // 中药
        if (prescType == 1) {
            // 显示煎法
            chinaView.setVisibility(View.VISIBLE);
            // Both labels use the same medicineForm index, but into two different string arrays.
            medicineFormText.setText(FormatUtils.getArrayItem(this, R.array.presc_form_array, presc.getMedicineForm()));
            medicineFormMakeText.setText(FormatUtils.getArrayItem(this, R.array.presc_form_make_array, presc.getMedicineForm()));
            // For Chinese prescriptions the decoction-fee switch starts on; requestPrice,
            // openAddressList and the submit step all read this state.
            formCheckedImage.setChecked(true);
        }
        // Chinese prescriptions get a 1-unit divider on a line-coloured background, and others get
        // a 20-unit gap on a transparent one.
        medicineListView.setDividerHeight(ScreenScaleUtils.scaleHeight(this, prescType == 1 ? 1 : 20));
        medicineListView.setBackgroundResource((prescType == 1) ? R.color.yb_line
                : android.R.color.transparent);
        // 初始赋值
        resetExpress();
        // 请求处方详情
        loadData();
    }

    @Override
    protected void initEvents() {
        bySelfView.setOnClickListener(this);
        addAddressView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        formCheckedImage.setOnClickListener(this);
        formTipView.setOnClickListener(this);
        orderAddText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the address as it was; requestCode is not checked
        // because openAddressList only ever uses request code 0.
        if (resultCode == RESULT_OK) {
            // The existing address object is changed in place, so the pickup method stored in its
            // bySelf is kept.
            DeliveryAddress address = presc.getAddress();
            DeliveryAddress newAddress = (DeliveryAddress) data.getSerializableExtra("address");
            PrescriptionOrder newPresc = (PrescriptionOrder) data.getSerializableExtra("presc");
            if (newAddress != null) {// 存在新地址时，进行对address赋值
                address.setAddressId(newAddress.getAddressId());
                // The displayed address is the district names looked up from the province, city
                // and area ids, followed by the street address.
                String fullAdd = DistrictDb.queryNamesByIds(this,
                        new String[]{newAddress.getProvinceId(), newAddress.getCityInt(), newAddress.getAreaId()})
                        + newAddress.getAddress();
                address.setAddress(fullAdd);
                address.setUserName(newAddress.getUserName());
                address.setPhoneNo(newAddress.getPhoneNo());
            } else {// 未返回地址时清空
                address.setAddressId(null);
                address.setAddress(null);
                address.setUserName(null);
                address.setPhoneNo(null);
            }
            refreshAddressView();
            // The address screen may also send back recalculated prices under "presc", because
            // delivery cost depends on the address.
            if (newPresc != null) {
                presc.setPrice(newPresc);
                refreshPriceView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBySelf:// 选择拿药方式
                // Option value 1 means hospital pickup and 0 means delivery; it is stored as the
                // string "1" or "0" in bySelf, which requestPrice and the submit step compare as
                // strings.
                final OptionPickerDialog dialog = new OptionPickerDialog(this, getString(R.string.order_express_medicine_title));
                dialog.addItem(1, R.string.order_add_byself);
                dialog.addItem(0, R.string.order_add_express);
                dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int value, String content) {
                        presc.getAddress().setBySelf(String.valueOf(value));
                        if (value == 1) {// 到院自取
                            bySelfText.setText(R.string.order_add_byself);
                            expressAddressView.setVisibility(View.GONE);
                            expressPriceView.setVisibility(View.GONE);
                        } else {// 配送
                            bySelfText.setText(R.string.order_add_express);
                            expressAddressView.setVisibility(View.VISIBLE);
                            expressPriceView.setVisibility(View.VISIBLE);
                        }
                        // 重新计算价格
                        requestPrice(formCheckedImage.isChecked());
                    }
                });
                dialog.show();
                break;
            case R.id.llAddAddress:// 用于选择配送地址
            case R.id.llAddress:
                openAddressList();
                break;
            // The fee can only be toggled when medicineForm is 1; otherwise a toast explains why.
            case R.id.ivHasFormPrice:// 煎药费用开关
                if (presc.getMedicineForm() == 1) {
                    // Passes the wanted new state, and the switch flips only in requestPrice's
                    // success callback, so a failed request leaves it unchanged.
                    requestPrice(!formCheckedImage.isChecked());
                } else {
                    showLongToast(R.string.presc_form_toast);
                }
                break;
            case R.id.ivFormTip:// 查看煎药规则
                Intent intent = new Intent(this, CustomTextViewActivity.class);
                intent.putExtra("title", getString(R.string.presc_form_desc));
                intent.putExtra("content", getString(R.string.presc_form_tip));
                startActivity(intent);
                break;
            case R.id.tvOrderAdd:// 确定开具
                // Checks run in order: first that a pickup method is chosen, then that a delivery
                // has an address; either failure stops the submit.
                final DeliveryAddress address = presc.getAddress();
                String bySelf = address.getBySelf();
                // 未选择拿药方式时的提示
                if ("".equals(bySelf)) {
                    // An empty bySelf means no method has been chosen, and the picker's title text
                    // is reused as the prompt.
                    showLongToast(R.string.order_express_medicine_title);
                    return;
                }
                // 当配送到家时，需有配送地址
                if ("0".equals(bySelf) && TextUtils.isEmpty(address.getAddressId())) {
                    // The positive button opens the address list; with either button the submit is
                    // abandoned and must be tapped again.
                    MessageDialog.showTwoButtons(this, getString(R.string.yb_tips), getString(R.string.address_not_set_toast), getString(R.string.yb_cancel), getString(R.string.address_set),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            openAddressList();
                                            break;
                                    }
                                }
                            });
                    return;
                }
                // Sends the order together with whether the decoction fee is included.
                PrescOrderSubmitRequest submitRequest = new PrescOrderSubmitRequest(this);
                submitRequest.setParams(presc, formCheckedImage.isChecked());
                // Failure code 2001 only shows the server message; 2002 reloads details after the
                // user confirms the price change; 2003 ends the screen with buyStatus 2 after the
                // user confirms.
                submitRequest.setCallback(new ApiRequest.RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String method, String message, String orderId) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        // On success the caller gets the new orderId with buyStatus 3.
                        intent.putExtra("buyStatus", 3);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String method, String message, int error) {
                        switch (error) {
                            case 2001://处方购买失败
                                showLongToast(message);
                                break;
                            case 2002://提示价格有变动，用户知晓后，刷新页面状态
                                MessageDialog.showMessage(PrescOrderAddActivity.this, getString(R.string.price_change_tips), getString(R.string.yb_know_the), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reloading replaces the address and all prices with the
                                        // server's current values.
                                        loadData();
                                    }
                                });
                                break;
                            case 2003://处方失效，提示，并给出需要更改的处方状态
                                MessageDialog.showMessage(PrescOrderAddActivity.this, getString(R.string.price_invalid_tips), getString(R.string.yb_know_the), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("buyStatus", 2);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                                break;
                        }
                    }
                });
                // Handles a second set of outcomes: a failure toast, a price change that updates
                // the shown prices without leaving, and a created order that returns the orderId
                // with buyStatus 1.
                submitRequest.setSubmitCallback(new PrescOrderSubmitRequest.SubmitCallback() {

                    @Override
                    public void onFailure(String method, String message, int error) {
                        showLongToast(message);
                    }

                    @Override
                    public void onPriceChanged(String method, PrescriptionOrder presc) {
                        if (presc != null) {
                            // The parameter hides the field of the same name, so the field is
                            // reached through the outer instance.
                            PrescOrderAddActivity.this.presc.setPrice(presc);
                            refreshPriceView();
                        }
                    }

                    @Override
                    public void onOrderCreated(String method, String orderId) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("buyStatus", 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                submitRequest.execute(true);
                break;
        }
    }

    /**
     * 打开地址列表，供用户选择地址使用
     */
    private void openAddressList() {
        // bizType 27 matches the value used in the price requests, and ext follows the same rule
        // as requestPrice: medicineForm when the fee switch is on, otherwise 0; the result arrives
        // in onActivityResult.
        Intent intent = new Intent(PrescOrderAddActivity.this, AddressListActivity.class);
        intent.putExtra("bizId", presc.getPrescId());
        intent.putExtra("bizType", 27);
        intent.putExtra("addressId", presc.getAddress().getAddressId());
        intent.putExtra("ext", formCheckedImage.isChecked() ? presc.getMedicineForm() : 0);
        startActivityForResult(intent, 0);
    }

    /**
     * 价格请求
     *
     * @param isHasForm 是否包含煎法
     */
    private void requestPrice(final boolean isHasForm) {
        // Form code sent to the server, for example medicineForm 1 with the fee on gives 1, and
        // with the fee off gives 0.
        int medicineForm = isHasForm ? presc.getMedicineForm() : 0;
        String bySelf = presc.getAddress().getBySelf();
        // With no pickup method chosen, no request is made and the fee switch keeps its state.
        if ("".equals(bySelf)) {
            showLongToast(R.string.order_express_medicine_title);
            return;
        }
        // Pickup pricing needs no address, while delivery pricing also sends addressId, which may
        // still be empty.
        if ("1".equals(bySelf)) {// 到院自取
            PrescPriceRequest priceRequest = new PrescPriceRequest(this);
            priceRequest.setParams(presc.getPrescId(), 27, medicineForm);
            priceRequest.setCallback(new ApiRequest.RequestCallback2<PrescriptionOrder>() {
                @Override
                public void onSuccess(String method, String message, PrescriptionOrder presc) {
                    if (presc != null) {
                        // The switch is updated only once a price arrives, so its state always
                        // matches the prices shown.
                        formCheckedImage.setChecked(isHasForm);
                        PrescOrderAddActivity.this.presc.setPrice(presc);
                        refreshPriceView();
                    }
                }

                @Override
                public void onFailure(String method, String message, int error) {
                    showLongToast(message);
                }
            });
            priceRequest.execute(true);
        } else {// 配送
            ExpressPriceRequest expressRequest = new ExpressPriceRequest(this);
            expressRequest.setParams(presc.getPrescId(), 27, presc.getAddress().getAddressId(), medicineForm);
            expressRequest.setCallback(new ApiRequest.RequestCallback2<PrescriptionOrder>() {
                @Override
                public void onSuccess(String method, String message, PrescriptionOrder presc) {
                    if (presc != null) {
                        formCheckedImage.setChecked(isHasForm);
                        PrescOrderAddActivity.this.presc.setPrice(presc);
                        refreshPriceView();
                    }
                }

                @Override
                public void onFailure(String method, String message, int error) {
                    showLongToast(message);
                    // Here presc is the field, since this callback has no parameter of that name,
                    // so a failed delivery quote blanks the same prices resetExpress clears; a
                    // failed pickup quote keeps the old prices.
                    presc.setExpressPrice("");
                    presc.setPackagePrice("");
                    if (presc.getPrescType() == 1) {// 中药
                        presc.setMedicineFormPrice("");
                        presc.setPrescNumPrice("");
                        presc.setPrescNum(0);
                    }
                    presc.setTotlePrice("");
                    refreshPriceView();
                }
            });
            expressRequest.execute(true);
        }
    }

    /**
     * 重置为配送方式并清空价格
     */
    private void resetExpress() {
        // A fresh empty address has no id, so the following refreshAddressView shows the
        // add-address row. It must be set first, because refreshAddressView dereferences the
        // address.
        presc.setAddress(new DeliveryAddress());
        bySelfText.setText(R.string.order_add_express);
        expressAddressView.setVisibility(View.VISIBLE);
        expressPriceView.setVisibility(View.VISIBLE);
        // 配送地址
        refreshAddressView();
        // 价格赋值
        presc.setExpressPrice("");
        presc.setPackagePrice("");
        // Form, dose and dose-price fields apply only to Chinese prescriptions.
        if (presc.getPrescType() == 1) {// 中药
            presc.setMedicineFormPrice("");
            presc.setPrescNumPrice("");
            presc.setPrescNum(0);
        }
        presc.setTotlePrice("");
        refreshPriceView();
    }

    /**
     * 配送地址栏刷新
     */
    private void refreshAddressView() {
        DeliveryAddress deliveryAddress = presc.getAddress();
        // A null or empty id counts as having no address.
        if (TextUtils.isEmpty(deliveryAddress.getAddressId())) {// 无配送地址，显示【添加配送地址】view
            addressView.setVisibility(View.GONE);
            addAddressView.setVisibility(View.VISIBLE);
        } else {// 有配送地址，显示【配送地址】view
            addAddressView.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
            userNameText.setText(deliveryAddress.getUserName());
            phoneNoText.setText(deliveryAddress.getPhoneNo());
            addressText.setText(deliveryAddress.getAddress());
        }
    }

    /**
     * 价格栏刷新
     */
    private void refreshPriceView() {
        if (presc.getPrescType() == 1) {// 中药，有处方费用、煎药费用
            // The fee row appears only when the server's isOpenForm (set in loadData) is 1, and
            // its price only while the switch is on.
            medicineFormView.setVisibility(presc.getIsOpenForm() == 1 ? View.VISIBLE : View.GONE);
            medicineFormPriceText.setVisibility(formCheckedImage.isChecked() ? View.VISIBLE : View.GONE);
            // 煎药费用
            medicineFormPriceText.setText(getString(R.string.yb_param_yuan, presc.getMedicineFormPrice()));
            // 处方费用中药，显示：【___贴】
            prescNumPriceText.setText(getString(R.string.yb_param_yuan, presc.getPrescNumPrice()));
            // A dose count of 0 fills the unit string with a blank, while 5 fills it with "5".
            prescNumText.setText(getString(R.string.presc_num_unit, presc.getPrescNum() == 0 ? "" : String.valueOf(presc.getPrescNum())));
        }
        // 价格总和
        totalPriceText.setText(getString(R.string.yb_param_yuan, presc.getTotlePrice()));
        // Prices are kept as strings, so a blanked price formats as an empty amount.
        packagePriceText.setText(getString(R.string.yb_param_yuan, presc.getPackagePrice()));//中西都有
        // 配送费用
        expressPriceText.setText(getString(R.string.yb_param_yuan, presc.getExpressPrice()));
    }

    /**
     * 请求详情
     */
    private void loadData() {
        // Loads purchase details for this prescription; the callback is attached before execute
        // runs the request.
        PrescriptionBuyRequest request = new PrescriptionBuyRequest(this, presc.getPrescType());
        request.requestPrescriptionBuy(presc.getPrescId());
        request.setCallback(new ApiRequest.RequestCallback2<PrescriptionOrder>() {
            @Override
            public void onSuccess(String method, String message, PrescriptionOrder prescriptionBuy) {
                // The purchase note row is hidden when the server sends no text.
                String buyManual = prescriptionBuy.getBuyManual();
                presc.setBuyManual(buyManual);
                presc.setIsOpenForm(prescriptionBuy.getIsOpenForm());
                buyManualView.setVisibility(TextUtils.isEmpty(buyManual) ? View.GONE : View.VISIBLE);
                buyManualText.setText(getString(R.string.yb_explain_colon, buyManual));
                DeliveryAddress address = prescriptionBuy.getAddress();
                // The server's address fully replaces the empty one from resetExpress, including
                // the pickup method.
                final String bySelf = address.getBySelf();
                presc.setAddress(address);
                // 拿药方式
                if ("".equals(bySelf)) {
                    bySelfText.setText(R.string.order_express_medicine_title);
                } else if ("1".equals(bySelf)) {// 到院自取
                    bySelfText.setText(R.string.order_add_byself);
                } else {// 配送
                    bySelfText.setText(R.string.order_add_express);
                }
                // Address and delivery-price rows show only for delivery "0"; when no method is
                // chosen both stay hidden while the label shows the prompt.
                expressAddressView.setVisibility("0".equals(bySelf) ? View.VISIBLE : View.GONE);
                expressPriceView.setVisibility("0".equals(bySelf) ? View.VISIBLE : View.GONE);
                // 配送地址
                refreshAddressView();
                // 刷新价格
                presc.setPrice(prescriptionBuy);
                // Redraws prices after setPrice copies them in from the server reply.
                refreshPriceView();
            }

            @Override
            public void onFailure(String method, String message, int error) {
                // On failure the screen keeps the delivery default and blank prices from
                // resetExpress.
                showLongToast(message);
            }
        });
        request.execute(true);
    }
}
