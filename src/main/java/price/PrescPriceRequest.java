/*
 * Requests the price breakdown of a prescription and turns the response into a PrescriptionOrder.
 * setParams fills the request, and onSuccess reads each price field as a string and isOpenForm and
 * prescNum as ints. The protected constructor takes another api-web path but keeps the same
 * parsing; ExpressPriceRequest uses it for the delivery cost.
 */
package price;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import app.model.PrescriptionOrder;

/**
 * 到院自取时计算处方费用
 */
public class PrescPriceRequest extends ApiRequest<PrescriptionOrder> {

    public PrescPriceRequest(Context context) {
        this(context, "v45/patient/prescription/price");
    }

    /** Another price of a prescription, answered the same way. */
    protected PrescPriceRequest(Context context, String path) {
        super(context, "ip_port", "api-web/", path);
    }

    /**
     * @param bizId   业务编号（处方编号）
     * @param bizType 业务类型
     * @param ext     药品剂型（不代煎时为0）
     */
    public void setParams(String bizId, int bizType, int ext) {
        addParam("bizId", bizId);
        addIntParam("bizType", bizType);
        addIntParam("ext", ext);
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        // Passes on its third and fourth arguments with 2001; a parse error below uses the same
        // code but an empty second argument.
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            // The second argument is the response body. It must be a JSON object; anything else
            // throws JsonException and is reported as a failure.
            JsonObject jsonObject = new JsonObject(data);
            PrescriptionOrder order = new PrescriptionOrder();
            order.setExpressPrice(JsonUtils.getString(jsonObject, "expressPrice"));
            order.setPackagePrice(JsonUtils.getString(jsonObject, "packagePrice"));
            order.setIsOpenForm(JsonUtils.getInt(jsonObject, "isOpenForm"));
            order.setMedicineFormPrice(JsonUtils.getString(jsonObject, "medicineFormPrice"));
            order.setPrescNumPrice(JsonUtils.getString(jsonObject, "prescNumPrice"));
            order.setPrescNum(JsonUtils.getInt(jsonObject, "prescNum"));
            order.setTotlePrice(JsonUtils.getString(jsonObject, "totlePrice"));
            notifySuccess(ret, msg, order);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(ret, "", 2001);
        }
    }
}
