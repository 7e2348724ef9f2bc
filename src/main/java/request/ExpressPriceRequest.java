package request;

import android.content.Context;

import price.PrescPriceRequest;

/**
 * 按收货地址计算配送费用
 */
public class ExpressPriceRequest extends PrescPriceRequest {

    public ExpressPriceRequest(Context context) {
        super(context, "v45/patient/prescription/expressPrice");
    }

    /**
     * @param bizId   业务编号（处方编号）
     * @param bizType 业务类型
     * @param addressId 收货地址
     * @param ext     药品剂型
     */
    public void setParams(String bizId, int bizType, String addressId, int ext) {
        addParam("bizId", bizId);
        addIntParam("bizType", bizType);
        addParam("addressId", addressId);
        addIntParam("ext", ext);
    }
}
