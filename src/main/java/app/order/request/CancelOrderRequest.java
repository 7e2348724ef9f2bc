/*
 * Sends the patient order-cancel call with the order id as its id parameter, and reports success
 * with a fixed localized message or failure with the server's message.
 */
package app.order.request;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

// 取消订单
public class CancelOrderRequest extends ApiRequest<Void> {

    public CancelOrderRequest(Context context) {
        super(context, "ip_port", "api-web/",
                "v34/patient/order/cancelOrder");
    }

    public void setOrderId(String orderId) {
        addParam("id", orderId);
    }

    @Override
    protected void handleFailure(String mark, String data, String tag, String msg) {
        notifyFailure(tag, msg, 2001);
    }

    @Override
    protected void onSuccess(String mark, String data, String tag, String msg) {
        // The server's msg is dropped on success, so callers get the resource string and no
        // payload.
        notifySuccess(tag, getString(R.string.cancel_order_success), null);
    }
}
