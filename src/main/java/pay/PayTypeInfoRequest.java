/*
 * Wraps the getPayTypeInfo call and turns its JSON reply into a list of PayInfo objects. addParams
 * sends type as an integer field and id as a string. onSuccess parses the body, copies five string
 * fields from each entry of payTypeInfolist into a new PayInfo, and reports the list. A JSON parse
 * error becomes failure code 0x7d1.
 */
package pay;

import android.content.Context;

import app.model2.PayInfo;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PayTypeInfoRequest extends ApiRequest<List<PayInfo>> {

    public PayTypeInfoRequest(Context context) {
        super(context, "ip_port", "pay-core-web/", "pay/getPayTypeInfo");
    }

    public void addParams(int type, String id) {
        addIntParam("type", type);
        addParam("id", id);
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        notifyFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        List<PayInfo> list = new ArrayList<PayInfo>();
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "payTypeInfolist");
            // A missing array still reports success, with an empty list.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonObject payTypeObj = JsonUtils.getJsonObjectAt(jsonArray, i);
                    // Entries for which getJsonObjectAt returns null are skipped, so the list can
                    // be shorter than the array.
                    if (payTypeObj != null) {
                        PayInfo pay = new PayInfo();
                        pay.setPayTypeId(JsonUtils.getString(payTypeObj, "payTypeId"));
                        pay.setPayType(JsonUtils.getString(payTypeObj, "payType"));
                        pay.setDiscount(JsonUtils.getString(payTypeObj, "discount"));
                        pay.setOrgId(JsonUtils.getString(payTypeObj, "orgId"));
                        pay.setIsEnough(JsonUtils.getString(payTypeObj, "isEnough"));
                        list.add(pay);
                    }
                }
            }

            notifySuccess(requestBody, url, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // The failure carries an empty string in place of the url.
            notifyFailure(requestBody, "", 0x7d1);
        }
    }
}
