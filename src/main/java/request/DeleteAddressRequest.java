/*
 * Deletes one delivery address by its id. On success the response body is ignored, and a local
 * success string is passed on as the message with no result object. On failure the third and
 * fourth arguments are passed on with 2001.
 */
package request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;

/**
 * 删除收货地址
 */
public class DeleteAddressRequest extends ApiRequest<Void> {

    public DeleteAddressRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/address/delAddress");
    }

    public void setAddressId(String addressId) {
        addParam("addressId", addressId);
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        notifySuccess(ret, getString(R.string.yb_delete_success), null);
    }
}
