/*
 * Fetches one after-sale prescription copy by id and turns the JSON reply into a PrescriptionCopy.
 * The reply's top-level fields fill the copy. An optional "prescCopy" object fills its photo
 * detail. An optional "prescription" object becomes a PrescriptionOrder whose drug details sit in
 * a node chosen by prescType. A parse error, an out-of-range prescType or a failed call ends in
 * notifyFailure with code 2001; otherwise notifySuccess delivers the filled copy.
 */
package app.prescription;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.PrescriptionCopy;
import app.model.PrescriptionOrder;
import api.ApiRequest;

/**
 * 获取处方售后处方单详情.
 */
public class PrescCopyDetailRequest extends ApiRequest<PrescriptionCopy> {
    public PrescCopyDetailRequest(Context context) {
        super(context, "ip_port", "api-web/", "v45/patient/prescCopy/findById");
    }

    /**
     * Sends the id as "prescCopyId"; it is the only parameter this class adds.
     */
    public void requestPrescCopy(String prescCopyId) {
        addParam("prescCopyId", prescCopyId);
    }

    /**
     * Failed calls are reported with the server-supplied title and code 2001, the same code every
     * failure path in this class uses.
     */
    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    /**
     * Indexed by prescType - 1: type 1 reads "chinaNode", 2 reads "middleNode" and 3 reads
     * "westNode". The array length is also the upper bound of the prescType range checked below.
     */
    private static final String[] NODE_NAMES = {
            "chinaNode", "middleNode", "westNode"
    };

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject json = new JsonObject(message);
            PrescriptionCopy data = new PrescriptionCopy();
            data.setPrescCopyId(JsonUtils.getString(json, "prescCopyId"));
            // The status is kept in a local because it later decides whether the prescription's id
            // and buy status are read.
            String str = JsonUtils.getString(json, "status");
            data.setStatus(str);
            data.setUpdateTime(JsonUtils.getString(json, "updateTime"));
            data.setCopyType(JsonUtils.getString(json, "copyType"));
            data.setCreateTime(JsonUtils.getString(json, "createTime"));
            data.setCopyPrescImg(JsonUtils.getString(json, "copyPrescImg"));
            data.setRemark(JsonUtils.getString(json, "remark"));

            // The photo detail is attached only when "prescCopy" is present and not empty;
            // otherwise the copy's photo detail is left unset.
            if(!JsonUtils.isMissingOrEmpty(json, "prescCopy")) {
                JsonObject copyNode = JsonUtils.getJsonObject(json, "prescCopy");
                PrescriptionCopy.PrescriptionDetail prescPhoto = new PrescriptionCopy.PrescriptionDetail();
                prescPhoto.setPrescNum(JsonUtils.getString(copyNode, "prescNum"));
                prescPhoto.setPrescContent(JsonUtils.getString(copyNode, "prescContent"));
                prescPhoto.setDiagnosis(JsonUtils.getString(copyNode, "diagnosis"));
                prescPhoto.setMedicineForm(JsonUtils.getString(copyNode, "medicineForm"));
                prescPhoto.setUsage(JsonUtils.getString(copyNode, "usage"));
                data.setPrescPhoto(prescPhoto);
            }

            if(!JsonUtils.isMissingOrEmpty(json, "prescription")) {
                JsonObject presNode = JsonUtils.getJsonObject(json, "prescription");
                PrescriptionOrder presc = new PrescriptionOrder();
                // Only a copy with status "1" gets the prescription id and buy status copied. For
                // buyStatus, -1 is passed to getInt as the default.
                if("1".equals(str)) {
                    presc.setPrescId(JsonUtils.getString(presNode, "prescriptionId"));
                    presc.setBuyStatus(JsonUtils.getInt(presNode, "buyStatus", -1));
                }
                int prescType = JsonUtils.getInt(presNode, "prescType");
                // Rejects types outside 1..3 before they index NODE_NAMES. On rejection the whole
                // copy is discarded and failure is reported with an empty title, so no partial
                // result reaches the listener. For example, prescType 0 or 4 fails here, while 3
                // continues with "westNode".
                if (prescType < 1 || prescType > NODE_NAMES.length) {
                    notifyFailure(name, "", 2001);
                    return;
                }
                presc.setPrescType(prescType);
                presc.setPrescEndTime(JsonUtils.getString(presNode, "prescEndTime"));
                presc.setIsOpenForm(JsonUtils.getInt(presNode, "isOpenForm"));
                presc.setOrderId(JsonUtils.getString(presNode, "orderId"));
                presc.setOrgId(JsonUtils.getString(presNode, "orgId"));

                // 处方明细
                JsonObject drugNode = JsonUtils.getJsonObject(presNode, NODE_NAMES[prescType - 1]);
                presc.setDoctorAdvice(JsonUtils.getString(drugNode, "doctorAdvice"));
                // Only herbal type 1 has dosage form, daily times, dose count and usage at the
                // prescription level.
                if (prescType == 1) {
                    // 中药
                    presc.setMedicineForm(JsonUtils.getInt(drugNode, "medicineForm"));
                    presc.setDayTimes(JsonUtils.getString(drugNode, "dayTimes"));
                    presc.setPrescNum(JsonUtils.getInt(drugNode, "prescNum"));
                    presc.setUsage(JsonUtils.getString(drugNode, "usage"));
                }

                // A missing "medicineList" still leaves an empty list. Entries that are not
                // objects are skipped, so the list can be shorter than the array.
                List<PrescriptionOrder.MedicineItem> items = new ArrayList<>();
                JsonArray itemArray = JsonUtils.getJsonArray(drugNode, "medicineList");
                if (itemArray != null) {
                    int count = itemArray.length();
                    for (int i = 0; i < count; i++) {
                        JsonObject itemJson = JsonUtils.getJsonObjectAt(itemArray, i);
                        if (itemJson == null) continue;
                        PrescriptionOrder.MedicineItem item = new PrescriptionOrder.MedicineItem();
                        item.setDisplayName(JsonUtils.getString(itemJson, "displayName"));
                        item.setMedicineName(JsonUtils.getString(itemJson, "medicineName"));
                        item.setMedicineNum(JsonUtils.getFloat(itemJson, "medicineNum"));
                        item.setPrice(JsonUtils.getString(itemJson, "price"));
                        item.setSpecification(JsonUtils.getString(itemJson, "specification"));
                        item.setUnit(JsonUtils.getString(itemJson, "unit"));
                        // Type 1 items carry speciaDesc and conflictsNum; types 2 and 3 carry
                        // package and usage instead.
                        if (prescType == 1) {
                            // 中药
                            item.setSpeciaDesc(JsonUtils.getString(itemJson, "speciaDesc"));
                            item.setConflictsNum(JsonUtils.getInt(itemJson, "conflictsNum"));
                        } else {
                            // 西药/成药
                            item.setPackage(JsonUtils.getString(itemJson, "package"));
                            item.setUsage(JsonUtils.getString(itemJson, "usage"));
                        }

                        items.add(item);
                    }
                }
                presc.setMedicineList(items);
                data.setPresc(presc);
            }
            // Reached only when parsing succeeded and, if a prescription node was present, its
            // type was valid.
            notifySuccess(name, title, data);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
