/*
 * Posts an order id to the orderExpressOK endpoint and reports success with the
 * express-receipt-confirmed resource string. On failure it passes on the server's message with
 * code 2001.
 */
package app.order.request;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

// 快递签收
public class ConfirmReceiptRequest extends ApiRequest<Void> {

    public ConfirmReceiptRequest(Context context) {
        super(context, "ip_port", "api-web/",
                "v34/patient/order/orderExpressOK");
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
        // The server's msg is replaced by the local string, and no payload is attached.
        notifySuccess(tag,getString(R.string.express_confirm_receipt_success) , null);
    }
}
