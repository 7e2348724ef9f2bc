/*
 * Fetches the account balance and delivers the reply's "restMoney" field as a plain string,
 * without converting it to a number. Parse errors and failed calls report code 2001.
 */
package app.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

public class AccountBalanceRequest extends ApiRequest<String> {
    /**
     * No parameters are added; the endpoint path alone makes up the request.
     */
    public AccountBalanceRequest(Context context) {
        super(context, "ip_port", "api-web/", "v43/me/myAccount");
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject json = new JsonObject(message);
            // Whatever string getString returns for "restMoney" is passed on unchanged as the
            // result.
            String value = JsonUtils.getString(json, "restMoney");
            notifySuccess(name, title, value);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
