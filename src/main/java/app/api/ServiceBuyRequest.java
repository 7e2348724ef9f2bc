/*
 * Applies to buy a service package through Control.do, sending the package ID as data.model.id. On
 * success it returns a localised confirmation string with no data.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

public class ServiceBuyRequest extends ApiRequest<Void> {

    public ServiceBuyRequest(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
    }

    /**
     * 购买服务的入参
     * @param packageId
     */
    public void putPackageId(String packageId) {
        JsonObject param = new JsonObject();
        JsonObject data = new JsonObject();
        try {
            param.put("id", packageId);
            data.put("model", param);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }

        addParam("servicecode", "IPackageService_applyBuyPackage");
        addParam("plant", "ANDROID");
        addJsonParam("data", data);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        // Server code 06 maps to failure 2002 so callers can tell it apart; every other code gives
        // 2001.
        if ("06".equals(code)) {
            notifyFailure(tag, url, 2002);
        } else {
            notifyFailure(tag, url, 2001);
        }
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        notifySuccess(tag, getString(R.string.buy_vip_success), null);
    }
}
