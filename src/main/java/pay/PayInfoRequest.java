/*
 * Asks the server which payment choices apply to one service and builds a map for the caller. The
 * map holds the available and unavailable choices as PayChoice lists, a content string and the
 * patient account as a float. putParams fills the request before it is sent, and onSuccess turns
 * the response into the map and hands it to notifySuccess. A server failure and an unreadable
 * response both go to notifyFailure with the same code.
 */
package pay;

import android.content.Context;

import app.model.PayChoice;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务的支付方式：可用与不可用的支付项、支付说明和账户余额
 */
public class PayInfoRequest extends ApiRequest<HashMap<String, Object>> {

    public PayInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/pay/payInfo");
    }

    public void putParams(String serviceObjId, int bizType, String sourceId, String price) {
        addParam("serviceObjId", serviceObjId);
        addIntParam("bizType", bizType);
        addParam("sourceId", sourceId);
        addParam("price", price);
    }

    /**
     * Builds one PayChoice for each object in the array under key and copies every field as a
     * string. A missing array gives an empty list, and entries for which getJsonObjectAt returns
     * null are skipped, so the lists put in the map are never null.
     */
    private static ArrayList<PayChoice> parseChoices(JsonObject jsonObject, String key) {
        ArrayList<PayChoice> list = new ArrayList<PayChoice>();
        JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, key);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonObject itemObj = JsonUtils.getJsonObjectAt(jsonArray, i);
                if (itemObj != null) {
                    PayChoice choice = new PayChoice();
                    choice.setPayType(JsonUtils.getString(itemObj, "payType"));
                    choice.setPayId(JsonUtils.getString(itemObj, "payId"));
                    choice.setPayPackageId(JsonUtils.getString(itemObj, "payPackageId"));
                    choice.setPayName(JsonUtils.getString(itemObj, "payName"));
                    choice.setOrgShortName(JsonUtils.getString(itemObj, "orgShortName"));
                    choice.setIsAvail(JsonUtils.getString(itemObj, "isAvail"));
                    choice.setReason(JsonUtils.getString(itemObj, "reason"));
                    choice.setPriceOrCount(JsonUtils.getString(itemObj, "priceOrCount"));
                    list.add(choice);
                }
            }
        }
        return list;
    }

    @Override
    protected void handleFailure(String errorCode, String error, String requestBody, String url) {
        notifyFailure(requestBody, url, 0x7d1);
    }

    @Override
    protected void onSuccess(String error, String responseBody, String requestBody, String url) {
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            HashMap<String, Object> result = new HashMap<String, Object>();
            result.put("payAvailItemList", parseChoices(jsonObject, "payAvailItemList"));
            result.put("payNoAvailItemList", parseChoices(jsonObject, "payNoAvailItemList"));
            result.put("content", JsonUtils.getString(jsonObject, "content"));
            // The balance is read as a string, with "0" passed as the default, and then parsed as
            // a float. For example, "12.50" becomes 12.5f; text that is not a number throws
            // NumberFormatException, which is caught below.
            result.put("patientAccount", Float.parseFloat(JsonUtils.getString(jsonObject, "patientAccount", "0")));
            notifySuccess(requestBody, url, result);
        } catch (JsonException | NumberFormatException e) {
            Logger.printStackTrace(e);
            notifyFailure(requestBody, "", 0x7d1);
        }
    }
}
