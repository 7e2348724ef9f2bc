package app.prescription;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.json.JsonException;
import app.json.JsonObject;
import app.model.PrescriptionCopy;
import app.network.ApiRequest;

/**
 * 提交处方获取处方售后处方单.
 */
public class SubmitPrescCopyRequest extends ApiRequest<PrescriptionCopy> {
    public SubmitPrescCopyRequest(Context context) {
        super(context, "ip_port", "api-web/", "v42/patient/prescCopy/submitPrescription");
    }

    public void submitPrescCopy(String type, String orderId, String prescId) {
        addParam("copyType", type);
        addParam("orgId", orderId);
        addParam("prescriptionId", prescId);
    }

    @Override
    protected void onError(String code, String message, String name, String title) {
        sendFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject json = new JsonObject(message);
            PrescriptionCopy copy = new PrescriptionCopy();
            copy.setPrescCopyId(JsonUtils.getString(json, "prescCopyId"));
            copy.setCopyType(JsonUtils.getString(json, "copyType"));
            copy.setCreateTime(JsonUtils.getString(json, "createTime"));
            copy.setStatus(JsonUtils.getString(json, "status"));
            sendSuccess(name, title, copy);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            sendFailure(name, "", 2001);
        }
    }
}
