/*
 * Adds a new delivery address or updates an existing one, and reports the saved address back. The
 * isAdd flag chosen at construction picks the server path, whether setAddress sends addressId, and
 * which success message is shown. parseAddress maps one address object and is also used by
 * AddressListRequest.
 */
package request;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import json.JsonException;
import json.JsonObject;
import app.model.DeliveryAddress;

/**
 * 新增/修改收货地址
 */
public class SaveAddressRequest extends ApiRequest<DeliveryAddress> {

    private boolean isAdd;

    public SaveAddressRequest(Context context, boolean isAdd) {
        super(context, "ip_port", "api-web/", isAdd ? "v40/patient/address/addAddress" : "v40/patient/address/updateAddress");
        this.isAdd = isAdd;
    }

    public void setAddress(DeliveryAddress address) {
        if (!isAdd) {
            addParam("addressId", address.getAddressId());
        }
        addParam("userName", address.getUserName());
        addParam("phoneNo", address.getPhoneNo());
        addParam("provinceId", address.getProvinceId());
        // The city is sent under cityId from getCityInt, and parseAddress maps cityId back through
        // setCityInt, so the two directions stay symmetric.
        addParam("cityId", address.getCityInt());
        addParam("areaId", address.getAreaId());
        addParam("address", address.getAddress());
        addIntParam("isDefault", address.getIsDefault());
    }

    static DeliveryAddress parseAddress(JsonObject obj) {
        DeliveryAddress address = new DeliveryAddress();
        address.setAddressId(JsonUtils.getString(obj, "addressId"));
        address.setUserName(JsonUtils.getString(obj, "userName"));
        address.setPhoneNo(JsonUtils.getString(obj, "phoneNo"));
        address.setProvinceId(JsonUtils.getString(obj, "provinceId"));
        address.setCityInt(JsonUtils.getString(obj, "cityId"));
        address.setAreaId(JsonUtils.getString(obj, "areaId"));
        address.setAddress(JsonUtils.getString(obj, "address"));
        address.setIsDefault(JsonUtils.getInt(obj, "isDefault"));
        return address;
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            // The whole response body is parsed as a single address object. A body that is not a
            // JSON object is reported as failure 2001 with an empty second argument.
            notifySuccess(ret, getString(isAdd ? R.string.yb_add_success : R.string.yb_save_success),
                    parseAddress(new JsonObject(data)));
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(ret, "", 2001);
        }
    }
}
