/*
 * Requests the doctors who can interpret reports for an organization and maps the reply's
 * top-level JSON array into DoctorPriceInfo objects. setOrgId adds the organization parameter. The
 * ApiRequest base calls handleResponse or handleError, and each of those ends in exactly one
 * callback.
 */
package patientapi;

import android.content.Context;

import app.model.DoctorPriceInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：报告解读医生列表
 **/
public class DoctorListRequest extends ApiRequest<List<DoctorPriceInfo>> {
    public DoctorListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v37/patient/reportInter/doctorList");
    }
    public void putOrgId(String orgId){
        addParam("orgId", orgId);
    }
    @Override
    protected void handleFailure(String url, String responseString, String resultCode, String resultMsg) {
        notifyFailure(resultCode, resultMsg , 2001);
    }

    @Override
    protected void onSuccess(String url, String responseString, String resultCode, String resultMsg) {
        // Any parse failure here becomes an error callback with an empty message and code 2001,
        // not a partial success.
        try {
            List<DoctorPriceInfo> doctorList = new ArrayList<>();
            // The body must itself be a JSON array rather than an object wrapping one; otherwise
            // this throws and the catch reports an error.
            JsonArray jsonArray = new JsonArray(responseString);
            for (int i=0; i<jsonArray.length(); i++) {
                JsonObject jsonObjectAt = JsonUtils.getJsonObjectAt(jsonArray, i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (jsonObjectAt == null) continue;
                DoctorPriceInfo item = new DoctorPriceInfo();
                item.setPrice(JsonUtils.getString(jsonObjectAt, "price"));
                item.setDoctorId(JsonUtils.getString(jsonObjectAt, "doctorId"));
                item.setRoomName(JsonUtils.getString(jsonObjectAt, "roomName"));
                item.setHospitalName(JsonUtils.getString(jsonObjectAt, "hospitalName"));
                item.setDoctorExports(JsonUtils.getString(jsonObjectAt, "doctorExports"));
                item.setDoctorName(JsonUtils.getString(jsonObjectAt, "doctorName"));
                item.setAvatar(JsonUtils.getString(jsonObjectAt, "avatar"));
                item.setDoctorTitle(JsonUtils.getString(jsonObjectAt, "doctorTitle"));
                doctorList.add(item);
            }
            // Success is reported only after every entry has been mapped.
            notifySuccess(resultCode, resultMsg, doctorList);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyFailure(resultCode, "", 2001);
        }
    }
}
