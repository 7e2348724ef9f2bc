/*
 * Hands out a UPPayEngine to callers through one getter.
 */
package pay.bridge;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;

public interface PayEngineProvider {

    /**
     * 获取银联支付引擎
     */
    UPPayEngine getPayEngine();
}
