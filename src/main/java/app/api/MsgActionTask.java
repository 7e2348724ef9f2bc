/*
 * Accepts or refuses a consultation invitation held in a MsgBean through the Control.do endpoint,
 * and records the outcome on the local message via MsgManager. setParams must be called first,
 * because it stores the message, refuse flag and reason that both callbacks read. Success and the
 * two recognised failure codes all save the message with a status code and text, then report
 * success with that message.
 */
package app.api;

import android.content.Context;

import api.ApiRequest;
import msg.MsgManager;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;

public class MsgActionTask extends ApiRequest<MsgBean> {
    private MsgBean message;
    private MsgManager messageManager;
    private boolean refuse;
    private String refuseReason;

    public MsgActionTask(Context context) {
        super(context, "ip_port", "PatientClient/Control.do");
        messageManager = MsgManager.getInstance();
    }

    /**
     * 回复坐诊的入参
     * @param message
     * @param refuse
     * @param consul
     */
    public void setParams(MsgBean message, boolean refuse, String consul) {
        this.refuse = refuse;
        this.message = message;
        refuseReason = consul;
        JsonObject modelJson = new JsonObject();
        JsonObject dataJson = new JsonObject();
        JsonObject patientJson = new JsonObject();
        try {
            patientJson.put("id", message.getMsgId());
            patientJson.put("uid", message.getCreateBy());
            if (refuse) {
                patientJson.put("messRefuse", consul);
            }
            // The consultation is identified by the message's bizId. Its creator is sent both as
            // the patient message uid and as the doctorId.
            modelJson.put("id", message.getBizId());
            modelJson.put("doctorId", message.getCreateBy());

            dataJson.put("model", modelJson);
            dataJson.put("patientMessage", patientJson);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }

        addParam("servicecode", refuse ? "IConsulationService_refuseConsultation" : "IConsulationService_receiveConsultation");
        addParam("plant", "ANDROID");
        addJsonParam("data", dataJson);
    }

    @Override
    protected void handleFailure(String code, String msg, String tag, String url) {
        // Code 101 is saved with status 0000004 and a timeout reminder naming the attending doctor
        // from the message content. Code 102 is saved with 0000003 and a handled-elsewhere notice.
        // Both count as success, so callers get the updated message, not an error.
        if ("101".equals(code)) {
            String consult;
            try {
                JsonObject contentJson = new JsonObject(message.getMsgContent());
                JsonObject doctorJson = JsonUtils.getJsonObject(contentJson, "doctor");
                String doctorName = JsonUtils.getString(doctorJson, "attendDoctorName");
                consult = getFormattedString(R.string.hz_outtime_remind, doctorName);
                messageManager.saveMsgWithDesc(message, tag, "0000004", consult);
            } catch (JsonException e) {
                Logger.printStackTrace(e);
                notifyFailure(tag, url, 2001);
                return;
            }
            notifySuccess(tag, url, message);
        } else if ("102".equals(code)) {
            String consult = getString(R.string.yb_dealed_on_other_device);
            messageManager.saveMsgWithDesc(message, tag, "0000003", consult);
            notifySuccess(tag, url, message);
        } else {
            notifyFailure(tag, url, 2001);
        }
    }

    @Override
    protected void onSuccess(String code, String msg, String tag, String url) {
        // On refusal, the reason is written into the message content under refuseContent before
        // the message is saved.
        if (refuse) {
            message.updateMsgContent("refuseContent", refuseReason);
        }
        // Acceptance is saved as 0000002 and refusal as 0000001, each with its own reminder text.
        messageManager.saveMsgWithDesc(message, tag, refuse ? "0000001" : "0000002",
                getString(refuse ? R.string.refuse_hz_remind : R.string.accept_hz_remind));

        notifySuccess(tag, getString(refuse ? R.string.yb_consult_meet_refuse_success : R.string.yb_consult_meet_accept_success), message);
    }
}
