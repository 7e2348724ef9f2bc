/*
 * Fetches the details of one follow-up consultation and maps them into a ConsultRecord, including
 * its prescription orders. requestFollowUpInfo stores an optional MsgBean and adds the followUpId
 * parameter. onSuccess parses the body; when the record carries a known rating code, it also
 * refreshes that message through MsgManager before delivering the record. Parse failures end in
 * notifyFailure with an empty result code and code 2001.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;
import app.model.ConsultRecord;
import app.model.PrescriptionOrder;
import msg.MsgManager;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FollowUpInfo extends ApiRequest<ConsultRecord> {

    /**
     * Held between requestFollowUpInfo and onSuccess; when it is null, the message update step is
     * skipped.
     */
    private MsgBean msgBean;

    public FollowUpInfo(Context context) {
        super(context, "ip_port", "api-web/", "v47-2/patient/healthInfo/followUp/info");
    }

    public void requestFollowUpInfo(String followupId, MsgBean msgBean) {
        this.msgBean = msgBean;
        addParam("followUpId", followupId);
    }

    @Override
    protected void handleFailure(String url, String exp, String method, String resultCode) {
        notifyFailure(method, resultCode, 2001);
    }

    @Override
    protected void onSuccess(String url, String jsonStr, String method, String resultCode) {
        try {
            JsonObject object = new JsonObject(jsonStr);
            ConsultRecord consultRecord = new ConsultRecord();
            consultRecord.setId(JsonUtils.getString(object, "followUpId"));
            consultRecord.setEndTime(JsonUtils.getString(object, "endTime"));
            consultRecord.setSuggestion(JsonUtils.getString(object, "suggestion"));
            consultRecord.setDoctorName(JsonUtils.getString(object, "doctorName"));
            consultRecord.setOrgName(JsonUtils.getString(object, "orgName"));
            String doctorEva = JsonUtils.getString(object, "doctorEva");
            consultRecord.setDoctorEva(doctorEva);
            consultRecord.setManual(JsonUtils.getString(object, "manual"));
            // havePresc becomes a boolean: only the exact string "1" gives true, so "0" or any
            // other text gives false.
            consultRecord.setHavePresc(JsonUtils.getString(object, "havePresc").equals("1"));
            consultRecord.setDescription(JsonUtils.getString(object, "description"));
            List<PrescriptionOrder> prescList = new ArrayList<>();
            // A missing prescList leaves an empty list on the record rather than null.
            JsonArray jArray = JsonUtils.getJsonArray(object, "prescList");
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObj = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObj == null) {
                        continue;
                    }
                    PrescriptionOrder prescriptionOrder = new PrescriptionOrder();
                    prescriptionOrder.setPrescId(JsonUtils.getString(jObj, "id"));
                    prescriptionOrder.setPrescType(JsonUtils.getInt(jObj, "prescType"));
                    prescriptionOrder.setMedicineName(JsonUtils.getString(jObj, "medicineName"));
                    prescriptionOrder.setOrderId(JsonUtils.getString(jObj, "orderId"));
                    // buyStatus is read with -1 as the extra argument, unlike prescType, which
                    // uses the two-argument read.
                    prescriptionOrder.setBuyStatus(JsonUtils.getInt(jObj, "buyStatus", -1));
                    prescList.add(prescriptionOrder);
                }
            }
            consultRecord.setPrescList(prescList);
            String evaStr = "";
            // The mapping matches DoctorEvaluation: "0", "1" and "2" each select a rating text, so
            // "1" gives yb_eva_neutral. Any other value leaves evaStr empty and the message
            // unchanged.
            if ("0".equals(doctorEva)) {
                evaStr = getString(R.string.yb_eva_positive);
            } else if ("1".equals(doctorEva)) {
                evaStr = getString(R.string.yb_eva_neutral);
            } else if ("2".equals(doctorEva)) {
                evaStr = getString(R.string.yb_eva_mediocre);
            }
            if (!TextUtils.isEmpty(evaStr) && msgBean != null) {
                // The message code is set first, then the content is rewritten and the message
                // saved through MsgManager.
                msgBean.setMsgCode("0000000");
                msgBean.updateMsgContent("evaContent", evaStr);
                MsgManager.getInstance().updateMsg(msgBean);
            }
            notifySuccess(method, resultCode, consultRecord);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }
}
