/*
 * Wraps the v35/recharge/useCard call under api-web/. addParams sends mobile, extCode, cardCode
 * and cardPass, and a successful reply is reduced to its prompt string.
 */
package pay;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonObject;

public class UseCardRequest extends ApiRequest<String> {

    public UseCardRequest(Context context) {
        super(context, "ip_port", "api-web/", "v35/recharge/useCard");
        // Among these requests it is the only one that sets a key type, choosing KEYBASE64.
        setKeyType(CryptoUtils.KeyType.KEYBASE64);
    }

    public void addParams(String extCode, String mobile, String cardCode, String cardPass) {
        addParam("mobile", mobile);
        addParam("extCode", extCode);
        addParam("cardCode", cardCode);
        addParam("cardPass", cardPass);
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        notifyFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            notifySuccess(requestBody, url, JsonUtils.getString(jsonObject, "prompt"));
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(requestBody, "", 0x7d1);
        }
    }
}
