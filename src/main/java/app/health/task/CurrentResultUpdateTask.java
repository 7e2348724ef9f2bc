/*
 * Sends the signed-in user's current diagnosis to PatientClient/Control.do as an
 * IPatientService_updateHealthRecord call. putCurrentResult fills in the request parameters, and
 * the record id comes from the user store's userId. A failure response reaches listeners with code
 * 2001 and the server message. Success carries the localized save-success string and no data.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 描述：修改当前诊断
 */

public class CurrentResultUpdateTask extends ApiRequest<Void> {

    public CurrentResultUpdateTask(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
    }

    public void putCurrentResult(String currentResult) {
        JsonObject model = new JsonObject();
        JsonObject model1 = new JsonObject();
        try {
            // The payload is nested as {"model": {id, currentResult}} and sent as the JSON data
            // parameter.
            model.put("id", getUserStore().getUserValue("userId"));
            model.put("currentResult", currentResult);
            model1.put("model", model);

            // These addParam calls sit inside the try, so if building the JSON throws, none of the
            // three parameters are added.
            addParam("servicecode", "IPatientService_updateHealthRecord");
            addParam("plant", "ANDROID");
            addJsonParam("data", model1);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {

        // The response body is not read, so success always shows the fixed save-success text.
        String msgnew = getString(R.string.yb_save_success);
        notifySuccess(lastParams, msgnew, null);
    }
}
