/*
 * Submits a prescription order and passes the new orderId to the base callback on success.
 * Rejections are split by code. A price change and an already-bought prescription go to
 * SubmitCallback with data parsed from the reply. An expired prescription goes to the base
 * callback with status 2003. Any other code goes to SubmitCallback.onFailure. Each outcome reaches
 * only one of the two callbacks, so it is dropped if that callback is not set.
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

/**
 * 提交处方订单：成功时返回待支付的订单编号.
 */
public class PrescOrderSubmitRequest extends ApiRequest<String> {

    /** 提交被拒时的结果 */
    public interface SubmitCallback {
        void onFailure(String method, String message, int error);

        /** 费用与页面显示的不一致，带回最新费用 */
        void onPriceChanged(String method, PrescriptionOrder presc);

        /** 处方已购买，带回已有订单编号 */
        void onOrderCreated(String method, String orderId);
    }

    private SubmitCallback submitCallback;

    public PrescOrderSubmitRequest(Context context) {
        super(context, "ip_port", "api-web/", "v45/patient/prescription/submit");
    }

    public void setSubmitCallback(SubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    /**
     * @param presc     处方（拿药方式、配送地址、显示的总价）
     * @param isHasForm 是否代煎
     */
    public void setParams(PrescriptionOrder presc, boolean isHasForm) {
        // getAddress must return an address; its bySelf flag decides whether addressId is sent.
        DeliveryAddress address = presc.getAddress();
        addParam("prescriptionId", presc.getPrescId());
        addParam("bySelf", address.getBySelf());
        // addressId is sent only when bySelf is "0". For any other value, such as "1", an empty
        // addressId is sent.
        addParam("addressId", "0".equals(address.getBySelf()) ? address.getAddressId() : "");
        // medicineForm is 0 unless isHasForm is set, so form 2 with isHasForm false still sends 0.
        addIntParam("medicineForm", isHasForm ? presc.getMedicineForm() : 0);
        // A total that differs from the server's comes back as code IB7B20, handled as a price
        // change.
        addParam("totlePrice", presc.getTotlePrice());
    }

    @Override
    protected void handleFailure(String code, String message, String name, String title) {
        try {
            // In main-family order, code is the reply code, message holds its data, name its
            // systime and title the server message.
            switch (code) {
                case "IB7B20":// 价格有变动
                    // For a price change, the data carries the current prices. Only the price and
                    // count fields are copied into a new order object for the callback.
                    JsonObject json = new JsonObject(message);
                    PrescriptionOrder presc = new PrescriptionOrder();
                    presc.setExpressPrice(JsonUtils.getString(json, "expressPrice"));
                    presc.setPackagePrice(JsonUtils.getString(json, "packagePrice"));
                    presc.setIsOpenForm(JsonUtils.getInt(json, "isOpenForm"));
                    presc.setMedicineFormPrice(JsonUtils.getString(json, "medicineFormPrice"));
                    presc.setPrescNumPrice(JsonUtils.getString(json, "prescNumPrice"));
                    presc.setPrescNum(JsonUtils.getInt(json, "prescNum"));
                    presc.setTotlePrice(JsonUtils.getString(json, "totlePrice"));
                    if (submitCallback != null) submitCallback.onPriceChanged(name, presc);
                    break;
                case "IB7B21":// 处方已失效
                    // Expired prescriptions go to the base callback with status 2003, not 2001.
                    notifyFailure(name, title, 2003);
                    break;
                case "IB7B22":// 处方已购买
                    // The existing order's id is read from the data.
                    String orderId = JsonUtils.getString(new JsonObject(message), "orderId");
                    if (submitCallback != null) submitCallback.onOrderCreated(name, orderId);
                    break;
                default:
                    // Every other code, including HTTP statuses from a failed response, goes to
                    // SubmitCallback rather than the base callback.
                    if (submitCallback != null) submitCallback.onFailure(name, title, 2001);
                    break;
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // Unparseable data for IB7B20 or IB7B22 falls back to the base callback with 2001 and
            // the server message.
            notifyFailure(name, title, 2001);
        }
    }

    @Override
    protected void onSuccess(String code, String message, String name, String title) {
        try {
            JsonObject json = new JsonObject(message);
            // The result is the orderId read from the data, passed along with the systime and the
            // server message.
            notifySuccess(name, title, JsonUtils.getString(json, "orderId"));
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse failure is reported as 2001 with an empty message.
            notifyFailure(name, "", 2001);
        }
    }
}
