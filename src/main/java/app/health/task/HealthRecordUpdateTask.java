/*
 * Saves edits to an existing health record. putUpdateFields sets the edited fields and the deletes
 * value as parameters. Success is reported with the localized modify-complete message and no data.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

/**
 * 描述：修改健康档案
 */

public class HealthRecordUpdateTask extends ApiRequest<Void> {

    /**
     * version 4 selects v41/patient/healthInfo/update; any other value, such as 3, selects v34.
     */
    public HealthRecordUpdateTask(Context context, int version) {
        super(context, "ip_port", "api-web/",
                version == 4 ? "v41/patient/healthInfo/update" : "v34/patient/healthInfo/update");

    }

    public void putUpdateFields(String healthRecordId, String healthRecordName, int recorderType, String checkTime, String hosptalName, String roomName, String description, String detele) {

        addParam("healthRecordId", healthRecordId);
        addParam("healthRecordName", healthRecordName);
        addIntParam("recorderType", recorderType);
        addParam("checkTime", checkTime);
        addParam("hospitelName", hosptalName);
        addParam("roomName", roomName);
        addParam("description", description);
        // The detele argument is sent under the key deletes.
        addParam("deletes", detele);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {

        // The response body is ignored on success.
        String msgnew = getString(R.string.yb_modify_complete);
        notifySuccess(lastParams, msgnew, null);
    }

}
