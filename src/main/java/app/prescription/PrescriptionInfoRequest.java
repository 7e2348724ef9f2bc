/*
 * Fetches prescription info by id from a reply that holds one list per prescription type plus
 * top-level prices. prescType selects the list key, and each object in that list is parsed into a
 * PrescriptionOrder with its medicine items. Only the first parsed order is then completed with
 * the top-level prices and delivered. An out-of-range type, a missing list, a list with no object
 * entries, a parse error or a failed call reports code 2001.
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

/**
 * 根据id获取处方详情.
 */
public class PrescriptionInfoRequest extends ApiRequest<PrescriptionOrder> {
    public PrescriptionInfoRequest(Context context) {
        super(context, "ip_port", "api-web/", "v45/patient/prescription/info");
    }

    public void requestPrescriptionInfo(String prescriptionId) {
        addParam("prescriptionId", prescriptionId);
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    /**
     * prescType 1 reads "chinaList", 2 reads "middleList" and 3 reads "westList".
     */
    private static final String[] LIST_KEYS = {
            "chinaList", "middleList", "westList"
    };

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject jsonObject = new JsonObject(message);
            // This top-level type picks the list. It also decides, for every entry and item,
            // whether herbal or non-herbal fields are read.
            int prescType = JsonUtils.getInt(jsonObject, "prescType");
            List<PrescriptionOrder> result = new ArrayList<>();
            // Values outside 1..3 skip parsing entirely, so result stays empty and the failure
            // branch below fires.
            if(prescType > 0 && prescType <= LIST_KEYS.length) {
                JsonArray listArray = JsonUtils.getJsonArray(jsonObject, LIST_KEYS[prescType - 1]);
                if (listArray != null) {
                    int count = listArray.length();
                    for (int i = 0; i < count; i++) {
                        JsonObject subJson = JsonUtils.getJsonObjectAt(listArray, i);
                        if (subJson == null) continue;
                        PrescriptionOrder data = new PrescriptionOrder();
                        data.setDoctorAdvice(JsonUtils.getString(subJson, "doctorAdvice"));
                        data.setPrescId(JsonUtils.getString(subJson, "prescriptionId"));
                        // Each entry's own prescType is stored on its order but does not change
                        // which fields are parsed; the top-level value does.
                        int type = JsonUtils.getInt(subJson, "prescType");
                        data.setPrescType(type);
                        // Herbal entries read dosage form, dose count, daily times and usage at
                        // entry level.
                        if (prescType == 1) {
                            // 中药
                            data.setMedicineForm(JsonUtils.getInt(subJson, "medicineForm"));
                            data.setPrescNum(JsonUtils.getInt(subJson, "prescNum"));
                            data.setDayTimes(JsonUtils.getString(subJson, "dayTimes"));
                            data.setUsage(JsonUtils.getString(subJson, "usage"));
                        }
                        // Each entry gets its own item list. A missing "medicineList" leaves it
                        // empty, and non-object items are skipped.
                        List<PrescriptionOrder.MedicineItem> items = new ArrayList<>();
                        JsonArray itemArray = JsonUtils.getJsonArray(subJson, "medicineList");
                        if (itemArray != null) {
                            int size = itemArray.length();
                            for (int j = 0; j < size; j++) {
                                JsonObject itemJsonObj = JsonUtils.getJsonObjectAt(itemArray, j);
                                if (itemJsonObj == null) continue;
                                PrescriptionOrder.MedicineItem item = new PrescriptionOrder.MedicineItem();
                                item.setDisplayName(JsonUtils.getString(itemJsonObj, "displayName"));
                                item.setMedicineName(JsonUtils.getString(itemJsonObj, "medicineName"));
                                item.setMedicineNum(JsonUtils.getFloat(itemJsonObj, "medicineNum"));
                                item.setPrice(JsonUtils.getString(itemJsonObj, "price"));
                                item.setSpecification(JsonUtils.getString(itemJsonObj, "specification"));
                                item.setUnit(JsonUtils.getString(itemJsonObj, "unit"));
                                // Item fields also follow the top-level type: herbal items get
                                // speciaDesc and conflictsNum, other items get package and usage.
                                if (prescType == 1) {
                                    // 中药
                                    item.setSpeciaDesc(JsonUtils.getString(itemJsonObj, "speciaDesc"));
                                    item.setConflictsNum(JsonUtils.getInt(itemJsonObj, "conflictsNum"));
                                } else {
                                    // 西药/成药
                                    item.setPackage(JsonUtils.getString(itemJsonObj, "package"));
                                    item.setUsage(JsonUtils.getString(itemJsonObj, "usage"));
                                }

                                items.add(item);
                            }
                        }
                        data.setMedicineList(items);
                        result.add(data);
                    }
                }
            }
            // Entries after the first are parsed but not delivered. The first order also gets the
            // prices: "servicePrice" goes into medicineFormPrice and "medicinOnePrice" into
            // prescNumPrice, so callers read them under those setter names.
            if(result.size() > 0) {
                PrescriptionOrder data = result.get(0);
                data.setPackagePrice(JsonUtils.getString(jsonObject, "packagePrice"));
                data.setTotlePrice(JsonUtils.getString(jsonObject, "totlePrice"));
                data.setMedicineFormPrice(JsonUtils.getString(jsonObject, "servicePrice"));
                data.setPrescNumPrice(JsonUtils.getString(jsonObject, "medicinOnePrice"));
                notifySuccess(name, title, data);
            } else notifyFailure(name, "", 2001);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
