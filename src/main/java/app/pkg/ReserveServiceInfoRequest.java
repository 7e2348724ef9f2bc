package app.pkg;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonArray;
import app.json.JsonException;
import app.json.JsonObject;
import app.model.ServiceItem;
import app.net.ApiRequest;

public class ReserveServiceInfoRequest extends ApiRequest<List<ServiceItem.HospitalPrice>> {

    public ReserveServiceInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v44/patient/reserve/serviceInfo");
    }

    public void setParams(String pkgId, String buyPkgId, String serviceId) {
        addParam("pkgId",pkgId);
        addParam("buyPkgId",buyPkgId);
        addParam("serviceId",serviceId);
    }

    @Override
    protected void handleError(String error, String msg, String laborID, String tag) {
        sendError(laborID, tag, 2001);
    }

    @Override
    protected void handleResponse(String result, String msg, String laborID, String tag) {
        try {
            JsonObject jsonObject = new JsonObject(msg);

            List<ServiceItem.HospitalPrice> hospitalList = new ArrayList<>();
            JsonArray array = JsonUtils.getJsonArray(jsonObject, "aloneList");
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

            sendResult(laborID,tag,hospitalList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            sendError(laborID, "", 2001);
        }
    }
}
