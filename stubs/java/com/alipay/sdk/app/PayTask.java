/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (Alipay is not served here). No Alipay
 * client or cashier exists on this host, so every payment ends as the SDK reports one the user
 * left: resultStatus 6001 (用户中途取消); nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; the result map's resultStatus tells the outcome. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
