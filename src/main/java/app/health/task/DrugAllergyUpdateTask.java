/*
 * Updates the drug allergy history in the signed-in user's health record through
 * IPatientService_updateHealthRecord on PatientClient/Control.do. putDrugAllergy builds the
 * request. A failure reaches listeners as code 2001 with the server message; success carries the
 * localized save-success string and no data.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 描述：修改病人基本情况中的药物过敏史
 */

public class DrugAllergyUpdateTask extends ApiRequest<Void> {

    public DrugAllergyUpdateTask(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
    }


    public void putDrugAllergy(String drugAllergy) {
        JsonObject model = new JsonObject();
        JsonObject model1 = new JsonObject();
        try {
            model.put("id", getUserStore().getUserValue("userId"));
            model.put("drugAllergy", drugAllergy);
            model1.put("model", model);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
        // These parameters are added outside the try, so they are still set when building the JSON
        // threw, and data is then sent with whatever model1 holds.
        addParam("servicecode", "IPatientService_updateHealthRecord");
        addParam("plant", "ANDROID");
        addJsonParam("data", model1);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);

    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        // The response body is ignored, so success always carries the fixed save-success text.
        String msgnew = getString(R.string.yb_save_success);
        notifySuccess(lastParams, msgnew, null);
    }
}
