/*
 * Checks whether a reservation can start, using the purchased item id, service id, price and
 * orgId. On success it returns a map of serviceName and the first parsed PayOption. Call
 * setReserveParams before the request is sent. Every failure code is reported as 2001.
 */
package app.api.request;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.PayOption;
import app.msg.ServiceListParser;
import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 接口说明：预约开始之前检查：返回服务名称
 */
public class ReserveCanStartRequest extends ApiRequest<Map<String, Object>>{

	public ReserveCanStartRequest(Context context) {
		super(context,"ip_port","api-web/","v44/patient/reserve/canStart");
	}
	public void setReserveParams(String reserveBuyId,int serviceId,String servicePrice,String orgId){
		// The parameter name sent to the server is reservationItemBuyId, not the Java argument
		// name.
		addParam("reservationItemBuyId", reserveBuyId);
		addIntParam("serviceId", serviceId);
		addParam("price", servicePrice);
		// orgId is sent exactly as given, with no substitution of "0" for empty values.
		addParam("orgId", orgId);
	}

	@Override
	protected void handleFailure(String resultCode, String message, String requestTag, String userTag) {
		notifyFailure(requestTag, userTag, 2001);
	}

	@Override
	protected void onSuccess(String successCode, String message, String requestTag, String userTag) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JsonObject jsonObject = new JsonObject(message);
			map.put("serviceName", jsonObject.optString("serviceName"));
			String serviceList = JsonUtils.getString(jsonObject,"serviceList");
			List<PayOption> result = ServiceListParser.parseServices(serviceList);
			// An empty option list is turned into failure 2001, so a success always includes
			// orderServiceBean.
			if (result.size()>0) {
				map.put("orderServiceBean", result.get(0));
				notifySuccess(requestTag, userTag, map);
			} else{
				notifyFailure(requestTag, "", 2001);
			}
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			notifyFailure(requestTag, "", 2001);
		}
	}
}
