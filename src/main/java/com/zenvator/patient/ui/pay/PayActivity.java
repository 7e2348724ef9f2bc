/*
 * Picks a payment method for an order, either automatically or through PayListActivity, and
 * returns it to the caller as "payListTypeBean" together with a "payTip" text. initData reads the
 * service object and order details, and initEvents shows a loading dialog, starting loadData only
 * once that dialog is visible. The response fills the available and unavailable lists and the
 * minimum online price, and dispatchPayChoice then decides the outcome. A single clear choice is
 * returned at once, several choices go to PayListActivity, and no usable choice ends in a toast or
 * a recharge offer.
 */
package com.zenvator.patient.ui.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;

import app.dialog.MessageDialog;
import app.model.PayChoice;
import api.ApiRequest;
import pay.PayInfoRequest;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PayActivity extends BaseActivity {
    /**
     * Holds the available items first, then the unavailable ones; PayListActivity shows them in
     * this combined order.
     */
    private ArrayList<PayChoice> payItemList = new ArrayList<>();// 选择的支付所有列表
    private ArrayList<PayChoice> payAvailList = new ArrayList<>();// 选择可用支付列表
    private ArrayList<PayChoice> payNoAvailList = new ArrayList<>();// 不可用支付列表
    /**
     * Theme enter and exit animation resource ids, read in initViews and applied in finish.
     */
    private int enterAnim;
    private int exitAnim;
    private String serviceObjId;// 服务对象id
    private String serviceObjName; // 服务对象名称
    private String headSculpture;
    private int bizType;// 订单类型
    private Dialog loadingDialog;
    private String price;
    private String sourceId;
    private float patientAccount;// 患者账户余额
    /**
     * Starts at -1 to mean not yet set; loadData lowers it to the smallest price among choices
     * whose type is neither "0" nor "1".
     */
    private float needPrice = -1;// 在线支付所需的最低金额
    private String content;// 支付内容或服务

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void finish() {
        // The transition override is applied after super.finish so that closing uses the theme's
        // window animations.
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void initViews() {
        // Two-step lookup: first the theme's windowAnimationStyle resource, then the enter and
        // exit animations inside that style. A missing attribute yields 0, and each TypedArray is
        // recycled before the next one is obtained.
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();
        styledAttributes = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        enterAnim = styledAttributes.getResourceId(0, 0);
        exitAnim = styledAttributes.getResourceId(1, 0);
        styledAttributes.recycle();
    }

    @Override
    protected void initData() {
        loadingDialog = ApiRequest.createLoadingDialog(this);
        Intent intent = getIntent();
        serviceObjId = intent.getStringExtra("serviceObjId");
        serviceObjName = intent.getStringExtra("serviceObjName");
        headSculpture = intent.getStringExtra("serviceObjHeadSculpture");
        // Defaults to 0 when the extra is absent, which falls into the generic tip branch of
        // finishWithPayItem.
        bizType = intent.getIntExtra("bizType", 0);
        price = intent.getStringExtra("price");
        sourceId = intent.getStringExtra("sourceId");
    }

    @Override
    protected void initEvents() {
        // The request starts from onShow, so it only runs once the dialog is on screen;
        // onPostRequest in loadData dismisses the dialog.
        loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                loadData();
            }
        });
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // PayListActivity reports OK with a chosen item, or OK with no data after back or
            // recharge; the latter only closes this screen without setting a result.
            if (data != null) {
                PayChoice bean = (PayChoice) data.getSerializableExtra("payListTypeBean");
                finishWithPayItem(bean);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean shouldSpoofTargetSdk() {
        return true;
    }

    /**
     * 选完支付方式后，结束当前页面，携带选中的支付项，带着结果跳转之前的页面
     */
    private void finishWithPayItem(PayChoice bean) {
        Intent data = new Intent();
        data.putExtra("payListTypeBean", bean);
        String tip;
        // Tip rule for bizType 2, 20 and 5: pay type "0" gives the no-return tip and "1" the VIP
        // tip; otherwise a priceOrCount of "0" gives the free tip, and anything else the
        // can-return tip. Example: type "2" with priceOrCount "0" yields pay_tip_free.
        if (bizType == 2 || bizType == 20 || bizType == 5) {
            tip = bean.getPayType().equals("0") ? getString(R.string.pay_tip_single_no_return) :
                    bean.getPayType().equals("1") ? getString(R.string.pay_tip_vip) : bean.getPriceOrCount().equals("0") ?
                    getString(R.string.pay_tip_free) : getString(R.string.pay_tip_single_can_return);
            data.putExtra("payTip", tip);
            setResult(RESULT_OK, data);
            finish();
        } else if (bizType == 22) {
            tip = getString(R.string.pay_tip_single_reg);
            data.putExtra("payTip", tip);
            setResult(RESULT_OK, data);
            finish();
        } else if (bizType == 4) {
            tip = getString(R.string.pay_tip_single_mz);
            data.putExtra("payTip", tip);
            setResult(RESULT_OK, data);
            finish();
        } else {
            tip = getString(R.string.pay_tip_single_no_return);
            data.putExtra("payTip", tip);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 处理请求返回的状态
     */
    private void dispatchPayChoice() {
        // When no choice is available, the outcome depends only on the unavailable list.
        int availSize = payAvailList.size();
        if (availSize == 0) {
            // A lone unavailable choice of type "0" ends here: reasons "1" and "3" share one
            // toast, reason "2" gets another, and any other reason closes the screen without a
            // toast.
            if (payNoAvailList.size() == 1) {
                PayChoice payChoiceBean = payNoAvailList.get(0);
                if (payChoiceBean.getPayType().equals("0")) {
                    if (payChoiceBean.getReason().equals("1") || payChoiceBean.getReason().equals("3")) {
                        showLongToast(R.string.pay_tip_org_invalid1);
                    } else if (payChoiceBean.getReason().equals("2")) {
                        showLongToast(R.string.pay_tip_org_invalid2);
                    }
                    finish();
                    return;
                }
            }
            // Recharge is only offered if some unavailable choice has a type other than "0" and
            // "1"; without one, the screen closes with a generic toast.
            boolean hasOtherPay = false;
            for (PayChoice temp : payNoAvailList) {
                if (!temp.getPayType().equals("0") && !temp.getPayType().equals("1")) {
                    hasOtherPay = true;
                    break;
                }
            }
            if (!hasOtherPay) {
                showLongToast(R.string.pay_tip_invalid);
                finish();
                return;
            }
            // The positive button opens RechargeActivity with the balance and needPrice and the
            // amount locked; the negative button closes. Either way this screen finishes without
            // setting a result.
            MessageDialog.showTwoButtonsCancelable(PayActivity.this, getString(R.string.recharge_asure), getString(R.string.recharge_asure_tip),
                    getString(R.string.yb_cancel), getString(R.string.yb_ok), false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent rechargeIntent = new Intent(PayActivity.this, RechargeActivity.class);
                                rechargeIntent.putExtra("patientAccount", patientAccount);
                                rechargeIntent.putExtra("needPrice", needPrice);
                                rechargeIntent.putExtra("accountEditable", false);
                                startActivity(rechargeIntent);
                                finish();
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                finish();
                            }
                        }
                    });
            return;
        }
        // With one available choice, a pay type "1" or "2" item is returned directly and any other
        // type goes to the list.
        switch (availSize) {
            case 1:
                PayChoice payChoiceBean = payAvailList.get(0);
                if (payChoiceBean.getPayType().equals("1") || payChoiceBean.getPayType().equals("2")) {
                    finishWithPayItem(payChoiceBean);
                } else {
                    startPayList();
                }
                break;
            case 2:
                PayChoice payChoiceBean1 = payAvailList.get(0);
                PayChoice payChoiceBean2 = payAvailList.get(1);
                // Exactly one "1" and one "2", in either order: the "2" wins when its priceOrCount
                // is "0", otherwise the "1" is returned. Example: [type "1", type "2" with "5"]
                // returns the type "1" item.
                if (payChoiceBean1.getPayType().equals("1") && payChoiceBean2.getPayType().equals("2")) {
                    if (payChoiceBean2.getPriceOrCount().equals("0")) {
                        finishWithPayItem(payChoiceBean2);
                    } else {
                        finishWithPayItem(payChoiceBean1);
                    }
                } else if (payChoiceBean1.getPayType().equals("2") && payChoiceBean2.getPayType().equals("1")) {
                    if (payChoiceBean1.getPriceOrCount().equals("0")) {
                        finishWithPayItem(payChoiceBean1);
                    } else {
                        finishWithPayItem(payChoiceBean2);
                    }
                } else {
                    startPayList();
                }
                break;
            // Three or more available choices always need the user to pick.
            default:
                startPayList();
                break;
        }
    }

    private void startPayList() {
        Intent intent = new Intent(PayActivity.this, PayListActivity.class);
        intent.putExtra("serviceObjId", serviceObjId);
        intent.putExtra("serviceObjName", serviceObjName);
        intent.putExtra("serviceObjHeadSculpture", headSculpture);
        intent.putExtra("bizType", bizType);
        intent.putExtra("patientAccount", patientAccount);
        // The full combined list is sent, so the unavailable methods are shown as well.
        intent.putExtra("payItemList", payItemList);
        intent.putExtra("content", content);
        intent.putExtra("needPrice", needPrice);
        // onActivityResult reacts only to the result code, not to this request code.
        startActivityForResult(intent, 0);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        PayInfoRequest api = new PayInfoRequest(PayActivity.this);
        api.putParams(serviceObjId, bizType, sourceId, price);
        api.setCallback(new ApiRequest.RequestCallback2<HashMap<String, Object>>() {
            @Override
            public void onFailure(String tag, String errorMsg, int errCode) {
                // 2001 shows the server message and closes; 2002 closes with RESULT_OK and an
                // empty intent. Other codes are not handled in this callback.
                if (errCode == 2001) {
                    showLongToast(errorMsg);
                    finish();
                } else if (errCode == 2002) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

            @Override
            public void onSuccess(String tag, String msg, HashMap<String, Object> object) {
                payItemList.clear();
                // Both lists are replaced by the response objects and then copied into
                // payItemList, available ones first.
                payAvailList = (ArrayList<PayChoice>) object.get("payAvailItemList");
                payNoAvailList = (ArrayList<PayChoice>) object.get("payNoAvailItemList");
                content = (String) object.get("content");
                // The map value is cast to float, so it must be stored as a Float object.
                patientAccount = (float) object.get("patientAccount");
                payItemList.addAll(payAvailList);
                payItemList.addAll(payNoAvailList);
                // needPrice keeps the smallest price among entries with a non-empty type other
                // than "0" and "1", and the needPrice < 0 check lets the first such price replace
                // the -1 start. Example: prices "30" then "12.5" set it to 30, then to 12.5. With
                // no such entry it stays -1.
                for (PayChoice temp : payItemList) {
                    String payType = temp.getPayType();
                    if (!TextUtils.isEmpty(payType)) {
                        if (!payType.equals("0") && !payType.equals("1")) {
                            String price = temp.getPriceOrCount();
                            float curPrice = Float.parseFloat(price);
                            if (curPrice < needPrice || needPrice < 0) {
                                needPrice = curPrice;
                            }
                        }
                    }
                }
                dispatchPayChoice();
            }
        });
        api.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                loadingDialog.dismiss();
            }
        });
        // Passes false for the flag that VisitServiceActivity passes as showLoading, since this
        // activity already shows loadingDialog.
        api.execute(false);
    }
}
