/*
 * Requests the per-hospital price and counts for one service of a package, and returns them as
 * HospitalPrice entries read from the response's aloneList array.
 */
package app.pkg;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.ServiceItem;
import api.ApiRequest;

public class ReserveServiceInfoRequest extends ApiRequest<List<ServiceItem.HospitalPrice>> {

    public ReserveServiceInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v44/patient/reserve/serviceInfo");
    }

    /**
     * All three parameters are added unconditionally, so an empty buyPkgId is still sent.
     */
    public void setParams(String pkgId, String buyPkgId, String serviceId) {
        addParam("pkgId",pkgId);
        addParam("buyPkgId",buyPkgId);
        addParam("serviceId",serviceId);
    }

    @Override
    protected void handleFailure(String error, String msg, String laborID, String tag) {
        // Any server error is reported as 2001.
        notifyFailure(laborID, tag, 2001);
    }

    @Override
    protected void onSuccess(String result, String msg, String laborID, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(msg);

            List<ServiceItem.HospitalPrice> hospitalList = new ArrayList<>();
            JsonArray array = JsonUtils.getJsonArray(jsonObject, "aloneList");
            // A missing aloneList gives an empty success result, and entries for which
            // getJsonObjectAt returns null are skipped.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JsonObject item = JsonUtils.getJsonObjectAt(array, i);
                    if (item != null) {
                        ServiceItem.HospitalPrice hospital = new ServiceItem.HospitalPrice();
                        hospital.setHospitalName(JsonUtils.getString(item,"hospitalName"));
                        hospital.setPrice(JsonUtils.getString(item,"price"));
                        hospital.setCount(JsonUtils.getString(item,"count"));
                        hospital.setTotalCount(JsonUtils.getString(item,"totalCount"));

                        hospitalList.add(hospital);
                    }
                }
            }

            notifySuccess(laborID,tag,hospitalList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // JSON errors report 2001 with an empty tag rather than the request's tag.
            notifyFailure(laborID, "", 2001);
        }
    }
}
