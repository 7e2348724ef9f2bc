/*
 * Creates a payment order and returns a map of orderId, leaveMessage, appointment and hasPay.
 * Before sending, the caller fills two nested JSON parameters: setBizInfo builds bizInfo and
 * setServiceInfo builds payInfo from a chosen PayOption. Replies come back through two paths.
 * onSuccess marks a new order with hasPay "0". handleFailure maps IBB052 to 2002, turns IB5A10
 * into a success with hasPay "1", and reports any other code as 2001.
 */
package app.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import app.model.PayOption;
import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 接口说明：生成订单编号
 */
public class ServicePayRequest extends ApiRequest<Map<String, String>> {

	public ServicePayRequest(Context context) {
		super(context,"ip_port","api-web/","v47-2/patient/pay/createOrder");
	}
	public void setBizInfo(String bizUrl,String bizContent,String infoId,String appointmentInfo,String reserveInfo){
		JsonObject bizInfo = new JsonObject();
		try {
			// Each business field is added only when non-empty, so an all-empty call still sends
			// an empty bizInfo object.
			if(!TextUtils.isEmpty(bizUrl)) {
				bizInfo.put("bizUrl", bizUrl);
			}
			if(!TextUtils.isEmpty(bizContent)) {
				bizInfo.put("bizContent", bizContent);
			}
			if(!TextUtils.isEmpty(infoId)) {
				bizInfo.put("infoId", infoId);
			}
			if(!TextUtils.isEmpty(appointmentInfo)) {
				// appointmentInfo and reserveInfo must be JSON object text. If either fails to
				// parse, the remaining puts are skipped, but the partly filled bizInfo is still
				// attached below.
				bizInfo.put("appointmentInfo", new JsonObject(appointmentInfo));
			}
			if(!TextUtils.isEmpty(reserveInfo)) {
				bizInfo.put("reserveInfo", new JsonObject(reserveInfo));
			}
		} catch (JsonException e) {
			Logger.printStackTrace(e);
		}
		addJsonParam("bizInfo", bizInfo);
	}
	public void setServiceInfo(String serviceObjId,int bizType,
			String subBizType,String sourceId,PayOption po){
		// po must be non-null, because its getters are called unconditionally. Price fields are
		// copied from it as returned.
		JsonObject payInfo = new JsonObject();
		try {
			payInfo.put("serviceObjId", serviceObjId);
			payInfo.put("bizType", bizType);
			if (!TextUtils.isEmpty(subBizType)) {
				payInfo.put("subBizType", subBizType);
			}
			// An empty or null sourceId is sent as "0".
			payInfo.put("sourceId", TextUtils.isEmpty(sourceId)?"0":sourceId);
			payInfo.put("serviceType", po.getServiceType());
			payInfo.put("price", po.getPrice());
			payInfo.put("dctPrice", po.getDctPrice());
			payInfo.put("userPay", po.getUserPay());
			
			payInfo.put("payId", po.getPayId());
			payInfo.put("payPackageId", po.getPayPackageId());
			payInfo.put("serviceType", po.getServiceType());
			
		} catch (JsonException e) {
			Logger.printStackTrace(e);
		}
		// payInfo is attached even if a put failed, keeping whatever fields were set before the
		// exception.
		addJsonParam("payInfo", payInfo);
	}

	@Override
	protected void handleFailure(String resultCode, String message, String requestTag, String userTag) {
		// IBB052 is reported as 2002 so callers can tell it apart from generic failures.
		if("IBB052".equals(resultCode)){
			notifyFailure(requestTag, userTag, 2002);
		}else if("IB5A10".equals(resultCode)) {
			//此错误码下返回已支付的订单
			try {
				JsonObject jsonObject = new JsonObject(message);
				String orderId = jsonObject.optString("orderId");
				String leaveMessage = jsonObject.optString("leaveMessage");
				String appointment = jsonObject.optString("appointment");

				// Even for an already-paid reply, a missing orderId is treated as failure 2001.
				if(TextUtils.isEmpty(orderId)) {
					notifyFailure(requestTag, "", 2001);
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("leaveMessage", leaveMessage);
					map.put("appointment", appointment);
					map.put("orderId", orderId);
					// hasPay "1" tells listeners the order was already paid; onSuccess sets "0"
					// for a newly created one.
					map.put("hasPay", "1");
					notifySuccess(requestTag, userTag, map);
				}
			} catch (JsonException e) {
				Logger.printStackTrace(e);
				notifyFailure(requestTag, "", 2001);
			}
		}else {
			//失败
			notifyFailure(requestTag, userTag, 2001);
		}
	}

	@Override
	protected void onSuccess(String successCode, String message, String requestTag, String userTag) {
		try {
			JsonObject jsonObject = new JsonObject(message);
			String orderId = jsonObject.optString("orderId");
			String leaveMessage = jsonObject.optString("leaveMessage");
			String appointment = jsonObject.optString("appointment");

			// An empty orderId means no usable order, so success is downgraded to failure 2001.
			if(TextUtils.isEmpty(orderId)) {
				notifyFailure(requestTag, "", 2001);
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("leaveMessage", leaveMessage);
				map.put("appointment", appointment);
				map.put("orderId", orderId);
				map.put("hasPay", "0");
				notifySuccess(requestTag, userTag, map);
			}
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			notifyFailure(requestTag, "", 2001);
		}
	}

}
