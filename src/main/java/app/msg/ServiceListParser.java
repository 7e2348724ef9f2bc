/*
 * Builds a list of PayOption objects from JSON array text, one per object element, each with its
 * nested sub-service entries. A JsonException is logged instead of thrown, and the options built
 * up to that point are returned.
 */
package app.msg;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.PayOption;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class ServiceListParser {

    // Parses a JSON array of payable services; returns what was read so far if the JSON is malformed.
    public static ArrayList<PayOption> parseServices(String str) {
        ArrayList<PayOption> payServiceList = new ArrayList<PayOption>();
        try {
            JsonArray serviceList = new JsonArray(str);
            for (int i = 0; i < serviceList.length(); i++) {
                // Elements for which the lookup gives null are skipped, so the result can be
                // shorter than the input array.
                JsonObject service = JsonUtils.getJsonObjectAt(serviceList, i);
                if (service != null) {
                    PayOption payOption = new PayOption();

                    // The flag is true only when the value is exactly 1. For example, 0 or 2 both
                    // give false; isAvail below follows the same rule.
                    payOption.setSelect(JsonUtils.getInt(service, "isSelect") == 1);
                    payOption.setServiceType(JsonUtils.getString(service, "serviceType"));

                    payOption.setServiceName(JsonUtils.getString(service, "serviceName"));
                    payOption.setOrgShortName(JsonUtils.getString(service, "orgShortName"));
                    payOption.setPrice(JsonUtils.getString(service, "price"));
                    payOption.setCount(JsonUtils.getString(service, "count"));
                    payOption.setDctPrice(JsonUtils.getString(service, "dctPrice"));
                    payOption.setDctPriceDes(JsonUtils.getString(service, "dctPriceDes"));
                    payOption.setUserPay(JsonUtils.getString(service, "userPay"));
                    payOption.setCfmPayDes(JsonUtils.getString(service, "cfmPayDes"));
                    payOption.setAvail(JsonUtils.getInt(service, "isAvail") == 1);
                    payOption.setPayId(JsonUtils.getString(service, "payId"));
                    payOption.setPayPackageId(JsonUtils.getString(service, "payPackageId"));
                    // The sub-service list is always set, and stays empty when the key is absent
                    // or holds no objects.
                    List<PayOption.PaySubService> payPaySubService = new ArrayList<PayOption.PaySubService>();

                    JsonArray subServiceList = JsonUtils.getJsonArray(service, "subServiceList");
                    if (subServiceList != null) {
                        for (int j = 0; j < subServiceList.length(); j++) {
                            JsonObject subService = JsonUtils.getJsonObjectAt(subServiceList, j);
                            if (subService != null) {
                                PayOption.PaySubService payPaySubServic = new PayOption.PaySubService();
                                payPaySubServic.setServiceName(JsonUtils.getString(subService, "serviceName"));
                                payPaySubServic.setPrice(JsonUtils.getString(subService, "price"));
                                payPaySubService.add(payPaySubServic);
                            }
                        }
                    }
                    payOption.setSubServiceList(payPaySubService);

                    // An option is added only after all its fields are set, so an exception
                    // part-way through an element leaves that element out.
                    payServiceList.add(payOption);
                }
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
        // If the array text itself cannot be parsed, the list is returned empty.
        return payServiceList;
    }
}
