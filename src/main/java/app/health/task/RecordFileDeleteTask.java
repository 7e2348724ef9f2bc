/*
 * Deletes one file from a health record through IHealthRecordService_deleteRecordFile on
 * PatientClient/Control.do. putFileId wraps the file id as {"model": {"id": ...}} in the data
 * parameter. Success is reported with the localized delete-success message.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 描述：删除健康档案中的文件
 */

public class RecordFileDeleteTask extends ApiRequest<Void> {

    public RecordFileDeleteTask(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
    }


    public void putFileId(String healthFileId) {
        JsonObject model = new JsonObject();
        JsonObject model1 = new JsonObject();
        try {
            // The id here is the file's id, not the userId that the update tasks on the same
            // endpoint send.
            model.put("id", healthFileId);
            model1.put("model", model);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
        addParam("servicecode", "IHealthRecordService_deleteRecordFile");
        addParam("plant", "ANDROID");
        addJsonParam("data", model1);
    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        // Every failure maps to code 2001 with the server message.
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {
        String msgnew = getString(R.string.yb_delete_success);
        notifySuccess(lastParams, msgnew, null);
    }
}
