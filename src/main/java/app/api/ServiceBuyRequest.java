package app.api;

import android.content.Context;

import base.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import wa.b_2;
import wa.c_2;

public class ServiceBuyRequest extends ApiRequest<Void> {

    public ServiceBuyRequest(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
    }

    /**
     * 购买服务的入参
     * @param packageId
     */
    public void putBuyPackageParams(String packageId) {
        c_2 param = new c_2();
        c_2 data = new c_2();
        try {
            param.F("id", packageId);
            data.F("model", param);
        } catch (b_2 e) {
            Logger.printStackTrace(e);
        }

        addParam("servicecode", "IPackageService_applyBuyPackage");
        addParam("plant", "ANDROID");
        addObjectParam("data", data);
    }

    @Override
    protected void onError(String code, String msg, String tag, String url) {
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
