package pay;

import android.content.Context;

import request.ApiRequest;

import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import wa.c_2;

public class UseCardRequest extends ApiRequest<String> {

    public UseCardRequest(Context context) {
        super(context, "ip_port", "api-web/", "v35/recharge/useCard");
        setKeyType(CryptoUtils.KeyType.KEYBASE64);
    }

    public void addParams(String extCode, String mobile, String cardCode, String cardPass) {
        addParam("mobile", mobile);
        addParam("extCode", extCode);
        addParam("cardCode", cardCode);
        addParam("cardPass", cardPass);
    }

    @Override
    protected void onFailure(String errorCode, String error, String requestBody, String url) {
        deliverFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        try {
            c_2 jsonObject = new c_2(responseBody);
            deliverSuccess(requestBody, url, JsonUtils.getString(jsonObject, "prompt"));
        } catch (Exception e) {
            Logger.printStackTrace(e);
            deliverFailure(requestBody, "", 0x7d1);
        }
    }
}
