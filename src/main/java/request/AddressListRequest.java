/*
 * Fetches the user's delivery addresses and reports them as a list of DeliveryAddress. Each object
 * in the response's list array is parsed by SaveAddressRequest.parseAddress, so both requests map
 * addresses the same way. A missing array reports an empty list, while a body that is not a JSON
 * object is reported as failure 2001.
 */
package request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DeliveryAddress;

/**
 * 收货地址列表
 */
public class AddressListRequest extends ApiRequest<List<DeliveryAddress>> {

    public AddressListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/address/getAddressList");
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            List<DeliveryAddress> list = new ArrayList<>();

            JsonArray array = JsonUtils.getJsonArray(new JsonObject(data), "list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(array, i);
                    if (obj != null) {
                        list.add(SaveAddressRequest.parseAddress(obj));
                    }
                }
            }

            notifySuccess(ret, msg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // Unlike a server failure, a parse error passes an empty second argument.
            notifyFailure(ret, "", 2001);
        }
    }
}
