/*
 * Requests the purchase summary for one prescription and parses the flat JSON reply into a
 * PrescriptionOrder. The order gets a DeliveryAddress, fees, a total and, for herbal
 * prescriptions, dosage pricing. The prescription type is fixed at construction and alone decides
 * whether the herbal fields are read. Failures and parse errors report code 2001.
 */
package app.prescription;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import app.model.DeliveryAddress;
import app.model.PrescriptionOrder;
import api.ApiRequest;

public class PrescriptionBuyRequest extends ApiRequest<PrescriptionOrder> {

    /**
     * Set once in the constructor and read only in onSuccess; only the value 1 selects the herbal
     * fields.
     */
    private int prescType;
    public PrescriptionBuyRequest(Context context, int prescType) {
        super(context, "ip_port", "api-web/", "v45/patient/prescription/buy");
        this.prescType = prescType;
    }

    /**
     * Sends the prescription id as "prescriptionId", the only parameter this class adds.
     */
    public void requestPrescriptionBuy(String id) {
        addParam("prescriptionId", id);
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        notifyFailure(name, title, 2001);
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            PrescriptionOrder data = new PrescriptionOrder();
            JsonObject jsonObject = new JsonObject(message);
            // The address fields are read from the reply's top level, the same object that holds
            // the prices, not from a nested node.
            DeliveryAddress address = new DeliveryAddress();
            address.setBySelf(JsonUtils.getString(jsonObject, "bySelf"));
            address.setAddressId(JsonUtils.getString(jsonObject, "addressId"));
            address.setAddress(JsonUtils.getString(jsonObject, "address"));
            address.setUserName(JsonUtils.getString(jsonObject, "userName"));
            address.setPhoneNo(JsonUtils.getString(jsonObject, "phoneNo"));
            data.setAddress(address);
            data.setBuyManual(JsonUtils.getString(jsonObject, "buyManual"));
            data.setExpressPrice(JsonUtils.getString(jsonObject, "expressPrice"));
            data.setPackagePrice(JsonUtils.getString(jsonObject, "packagePrice"));
            data.setIsOpenForm(JsonUtils.getInt(jsonObject, "isOpenForm"));
            // With prescType 1, medicineFormPrice, dayTimes, prescNumPrice and prescNum are
            // copied. For any other type those fields stay unset on the order.
            if (prescType == 1) {
                // 中药
                data.setMedicineFormPrice(JsonUtils.getString(jsonObject, "medicineFormPrice"));
                data.setDayTimes(JsonUtils.getString(jsonObject, "dayTimes"));
                data.setPrescNumPrice(JsonUtils.getString(jsonObject, "prescNumPrice"));
                data.setPrescNum(JsonUtils.getInt(jsonObject, "prescNum"));
            }
            // The total is read under the key "totlePrice", spelled as in the reply, and stored as
            // a string.
            data.setTotlePrice(JsonUtils.getString(jsonObject, "totlePrice"));
            notifySuccess(name, title, data);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(name, "", 2001);
        }
    }
}
