/*
 * Saves changes to the patient's basic information at v39/patient/healthInfo/patient/modify.
 * Callers add each changed field with putField. Success carries the localized save-success message
 * and no data.
 */
package app.health.task;

import android.content.Context;

import com.zenvator.patient.gyt.R;

import api.ApiRequest;

/**
 * 描述：健康档案中修改病人信息
 */

public class PatientModifyTask extends ApiRequest<Void> {


    public PatientModifyTask(Context context) {
        super(context, "ip_port", "api-web/", "v39/patient/healthInfo/patient/modify");
    }


    /**
     * Keys pass through unchanged, so callers must use the server's field names.
     */
    public void putField(String key, String value) {
        addParam(key, value);

    }

    @Override
    protected void handleFailure(String errorCode, String responseBody, String lastParams, String errorMsg) {
        notifyFailure(lastParams, errorMsg, 2001);
    }

    @Override
    protected void onSuccess(String tag, String responseBody, String lastParams, String msg) {

        String msgnew = getString(R.string.yb_save_success);
        notifySuccess(lastParams, msgnew, null);
    }
}
