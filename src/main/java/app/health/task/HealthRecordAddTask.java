/*
 * Creates a new health record. putRecordFields sets the form fields as request parameters. A
 * successful response yields the new healthRecordId along with the localized upload-complete
 * message. The constructor argument chooses the endpoint version.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 描述：新增健康档案
 */

public class HealthRecordAddTask extends ApiRequest<String> {

    /**
     * ids picks the endpoint: 4 uses v39/patient/healthInfo/add, and any other value, for example
     * 3, uses v34.
     */
    public HealthRecordAddTask(Context context, int ids) {
        super(context, "ip_port", "api-web/",
                ids == 4 ? "v39/patient/healthInfo/add" : "v34/patient/healthInfo/add");
    }


    public void putRecordFields(String healthRecordName, int recorderType, String checkTime, String hospitalName, String roomName, String description) {

        addParam("healthRecordName", healthRecordName);
        // recorderType is sent as an int parameter; every other field is a string.
        addIntParam("recorderType", recorderType);
        addParam("checkTime", checkTime);
        addParam("hospitelName", hospitalName);
        addParam("roomName", roomName);
        addParam("description", description);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        try {
            JsonObject jsonObject = new JsonObject(responseBody);
            // The server's msg is discarded in favour of the upload-complete text, and the record
            // id is the only data passed on.
            String msgCode = getString(R.string.yb_upload_complete);

            String healthRecordId = JsonUtils.getString(jsonObject, "healthRecordId");
            notifySuccess(lastParams, msgCode, healthRecordId);
        } catch (JsonException e) {
            // A body that cannot be parsed reports failure 2001 with an empty message.
            Logger.printStackTrace(e);
            notifyFailure(lastParams, "", 2001);
        }
    }
}
