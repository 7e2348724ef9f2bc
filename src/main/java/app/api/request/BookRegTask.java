/*
 * Builds the request that creates an appointment order and reports the returned order id. Call
 * setParams before the request is sent. The reply reaches onSuccess either directly or through
 * handleFailure for one result code. Each path ends in exactly one notifySuccess or notifyFailure.
 */
package app.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.Logger;

import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 接口说明：创建预约挂号订单
 */
public class BookRegTask extends ApiRequest<String> {

	public BookRegTask(Context context) {
		super(context,"ip_port","api-web/","v47-3/patient/appointment/order/add");
	}
	public void setParams(String price,String orgId,String clinicId,
                               String roomId,String doctorId,String patientCard,
			int patientCardType,String treatDate,String timeLimit,
							   String place,String relPatientId,int apptType){
		addParam("price", price);
		// An empty or null orgId is sent as "0", so this field is never blank.
		addParam("orgId", TextUtils.isEmpty(orgId)?"0":orgId);
		addParam("clinicId", clinicId);
		addParam("roomId", roomId);
		addParam("doctorId", doctorId);
		addParam("patientCard", patientCard);
		addIntParam("patientCardType", patientCardType);
		addParam("treatDate", treatDate);
		addParam("timeLimit", timeLimit);
		addParam("place", place);
		addParam("relPatientId", relPatientId);
		addIntParam("apptType", apptType);
	}

	@Override
	protected void handleFailure(String resultCode, String message, String requestTag, String userTag) {
		//此错误码下仍解析返回的订单号
		if("IB7AA2".equals(resultCode)) {
			// The resultCode is passed on unchanged, so onSuccess bumps the stored order counter
			// only when that code is 000000. With IB7AA2 it only forwards the order id.
			onSuccess(resultCode,message,requestTag,userTag);
		} else {
			notifyFailure(requestTag, userTag, 2001);
		}
	}

	@Override
	protected void onSuccess(String successCode, String message, String requestTag, String userTag) {
		try {
			JsonObject jsonObject = new JsonObject(message);
			String orderId = jsonObject.optString("orderId");
			// Only code 000000 increments the stored orderNum; for example, a stored 3 becomes 4.
			// The orderId is forwarded whatever the code, and may be empty if the key is absent.
			if("000000".equals(successCode)) {
				int orderNum = getUserStore().getInt("orderNum");
				getUserStore().putInt("orderNum", ++orderNum);
			}
			notifySuccess(requestTag, userTag, orderId);
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			// A reply that is not valid JSON becomes failure 2001 with an empty tag instead of
			// userTag.
			notifyFailure(requestTag, "", 2001);
		}
	}
}
