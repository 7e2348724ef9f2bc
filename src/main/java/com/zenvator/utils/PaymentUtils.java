/*
 * Starts payments through three payment SDKs and checks whether the needed app is installed. The
 * Alipay path checks availability, runs payV2 on a new thread and reports the result status
 * through a callback. The WeChat path builds a PayReq from order JSON and sends it without
 * returning a result here. The UnionPay path starts payment and offers to install the plugin when
 * startPay returns -1. isPaymentAppAvailable shows a toast for a missing app before returning
 * false.
 */
package com.zenvator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zenvator.library.R;

import app.async.StringCallback;
import app.userconfig.UserConfig;
import app.dialog.MessageDialog;
import json.JsonException;
import json.JsonObject;
import pay.PayResult;
import wechat.WeChatUtils;

import java.util.Map;

public class PaymentUtils {

    public static void payWithAlipay(final Activity activity, final String payInfo,
                                     final StringCallback<String> callback) {
        // When the app is missing, the callback receives "4000" at once on the calling thread,
        // after isPaymentAppAvailable has shown its toast.
        if (!isPaymentAppAvailable(activity, "alipay")) {
            callback.onResult("4000");
            return;
        }
        // payV2 runs off the caller's thread, so the callback fires on this worker thread and
        // callers that touch views must switch threads themselves.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                PayResult payResult = new PayResult(result);
                payResult.parseResult();
                String resultStatus = payResult.getResultStatus();
                callback.onResult(resultStatus);
            }
        });
        thread.start();
    }

    public static void payWithWeChat(Context context, String orderInfo) {
        if (!isPaymentAppAvailable(context, "tenpay")) {
            return;
        }
        try {
            // The app id from UserConfig is used both to create the API and as the request's
            // appId.
            String appId = UserConfig.getInstance().getWxAppId();
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            PayReq req = new PayReq();
            req.appId = appId;
            JsonObject json = new JsonObject(orderInfo);

            // Missing keys become empty strings through JsonUtils.getString rather than failing;
            // the key names must match those in orderInfo exactly.
            req.sign = JsonUtils.getString(json, "sign");
            req.timeStamp = JsonUtils.getString(json, "timeStamp");
            req.packageValue = JsonUtils.getString(json, "package");
            req.partnerId = JsonUtils.getString(json, "partnerId");
            req.nonceStr = JsonUtils.getString(json, "nonceStr");
            req.prepayId = JsonUtils.getString(json, "prepayId");
            req.extData = "app data";
            api.sendReq(req);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    public static void payWithUnionPay(final Context context, String tn) {
        int ret = UPPayAssistEx.startPay(context, null, null, tn, "00");
        // -1 is the only startPay result handled here; the dialog's positive button starts the
        // plugin installation.
        if (ret == -1) {
            MessageDialog.showTwoButtons(context,
                    context.getString(R.string.yb_tips),
                    context.getString(R.string.yb_no_install_unionpay_app_toast),
                    context.getString(R.string.yb_cancel), context.getString(R.string.yb_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                UPPayAssistEx.installUPPayPlugin(context);
                            }
                        }
                    });
        }
    }

    public static boolean isPaymentAppAvailable(Context context, String paymentType) {
        if ("alipay".equals(paymentType)) {
            // The check asks the package manager whether any activity handles this URI scheme.
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Toast.makeText(context, R.string.yb_no_alipay, Toast.LENGTH_SHORT).show();
                return false;
            }

        } else if ("tenpay".equals(paymentType)) {
            if (!WeChatUtils.isInstalled(context)) {
                Toast.makeText(context, R.string.yb_wechat_no_installed, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Any other type string passes without a check.
        return true;
    }

}
