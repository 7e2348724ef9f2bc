/*
 * Loads one prescription by id and builds a PrescriptionOrder holding its medicine items and one
 * display string of all medicine names. The reply's prescType, which must be 1 to 3, picks which
 * of three nodes holds the details. A missing node still yields success with no items.
 * Out-of-range types, parse errors and failed calls report code 2001.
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
import app.model.PrescriptionOrder;
import api.ApiRequest;

public class PrescriptionDetailRequest extends ApiRequest<PrescriptionOrder> {
    public PrescriptionDetailRequest(Context context) {
        super(context, "ip_port", "api-web/", "v45/patient/prescription/get");
    }

    public void requestPrescription(String id) {
        addParam("prescriptionId", id);
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    /**
     * prescType 1 maps to "chinaNode", 2 to "middleNode" and 3 to "westNode"; the length is the
     * upper bound of valid types.
     */
    private static final String[] NODE_NAMES = {
            "chinaNode", "middleNode", "westNode"
    };

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject jsonObject = new JsonObject(message);
            PrescriptionOrder data = new PrescriptionOrder();
            data.setPrescId(JsonUtils.getString(jsonObject, "prescriptionId"));
            int prescType = JsonUtils.getInt(jsonObject, "prescType");
            // Guards the NODE_NAMES index below. For example, 0 or 4 ends here with an empty-title
            // failure and nothing is delivered.
            if (prescType < 1 || prescType > NODE_NAMES.length) {
                notifyFailure(name, "", 2001);
                return;
            }
            data.setPrescType(prescType);
            // -1 is passed as the default buy status.
            data.setBuyStatus(JsonUtils.getInt(jsonObject, "buyStatus", -1));
            data.setPrescEndTime(JsonUtils.getString(jsonObject, "prescEndTime"));
            data.setOrderId(JsonUtils.getString(jsonObject, "orderId"));
            List<PrescriptionOrder.MedicineItem> items = new ArrayList<>();
            // Collects the medicine names in array order for setMedicineName. For example, names
            // "A", "B" and "C" become "A、B、C".
            StringBuilder sb = new StringBuilder();
            JsonObject itemObj = JsonUtils.getJsonObject(jsonObject, NODE_NAMES[prescType - 1]);
            // When the type's node is absent, the order is still delivered, with an empty medicine
            // list and an empty name string.
            if (itemObj != null) {
                data.setDoctorAdvice(JsonUtils.getString(itemObj, "doctorAdvice"));
                // Only type 1 reads dosage form, dose count, daily times and usage from the node.
                if(prescType == 1) {
                    // 中药
                    data.setMedicineForm(JsonUtils.getInt(itemObj, "medicineForm"));
                    data.setPrescNum(JsonUtils.getInt(itemObj, "prescNum"));
                    data.setDayTimes(JsonUtils.getString(itemObj, "dayTimes"));
                    data.setUsage(JsonUtils.getString(itemObj, "usage"));
                }

                JsonArray subArray = JsonUtils.getJsonArray(itemObj, "medicineList");
                if (subArray != null) {
                    int count = subArray.length();
                    for (int i = 0; i < count; i++) {
                        JsonObject subJson = JsonUtils.getJsonObjectAt(subArray, i);
                        if (subJson == null) continue;
                        PrescriptionOrder.MedicineItem subItem = new PrescriptionOrder.MedicineItem();
                        subItem.setDisplayName(JsonUtils.getString(subJson, "displayName"));
                        String medName = JsonUtils.getString(subJson, "medicineName");
                        // The separator goes before every name except the one at index 0, so the
                        // joined string has no trailing "、".
                        if(i != 0) sb.append("、");
                        sb.append(medName);
                        subItem.setMedicineName(medName);
                        subItem.setMedicineNum(JsonUtils.getFloat(subJson, "medicineNum"));
                        subItem.setPrice(JsonUtils.getString(subJson, "price"));
                        subItem.setSpecification(JsonUtils.getString(subJson, "specification"));
                        subItem.setUnit(JsonUtils.getString(subJson, "unit"));
                        // Herbal items carry speciaDesc and conflictsNum; types 2 and 3 carry
                        // package and usage.
                        if(prescType == 1) {
                            // 中药
                            subItem.setSpeciaDesc(JsonUtils.getString(subJson, "speciaDesc"));
                            subItem.setConflictsNum(JsonUtils.getInt(subJson, "conflictsNum"));
                        } else {
                            // 西药/成药
                            subItem.setPackage(JsonUtils.getString(subJson, "package"));
                            subItem.setUsage(JsonUtils.getString(subJson, "usage"));
                        }

                        items.add(subItem);
                    }
                }
            }
            data.setMedicineList(items);
            // Set after the loop so the string holds every name that was appended.
            data.setMedicineName(sb.toString());
            notifySuccess(name, title, data);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
