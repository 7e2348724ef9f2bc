/*
 * Fetches the list of price options for a service and returns it as parsed PayOption objects.
 * query must be called before sending to attach parameters. Unlike the start checks, it delivers
 * the whole list rather than a map.
 */
package app.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;

import app.model.PayOption;
import app.msg.ServiceListParser;
import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 接口说明：获取服务价格列表
 */
public class ServiceDetailRequest extends ApiRequest<ArrayList<PayOption>> {
	public ServiceDetailRequest(Context context) {
		super(context,"ip_port","api-web/","v40/patient/servicePrice/list");	
	}
	public void query(String serviceObjId,int bizType,
			String subBizType,String sourceId,String currentServicePrice){
		// serviceObjId, subBizType and price are sent only when non-empty; bizType is always sent.
		if(!TextUtils.isEmpty(serviceObjId)){
			addParam("serviceObjId", serviceObjId);
		}		
		addIntParam("bizType", bizType);
		if (!TextUtils.isEmpty(subBizType)) {
			addParam("subBizType", subBizType);
		}
		// An empty or null sourceId is sent as "0".
		addParam("sourceId", TextUtils.isEmpty(sourceId)?"0":sourceId);
		if (!TextUtils.isEmpty(currentServicePrice)) {
			addParam("price", currentServicePrice);
		}
	}

	@Override
	protected void handleFailure(String resultCode, String message, String requestTag, String userTag) {
		notifyFailure(requestTag, userTag, 2001);
	}

	@Override
	protected void onSuccess(String successCode, String message, String requestTag, String userTag) {
		try {
			JsonObject jsonObject = new JsonObject(message);
			String serviceList = JsonUtils.getString(jsonObject, "serviceList");			
			ArrayList<PayOption> result = ServiceListParser.parseServices(serviceList);
			// An empty list is still delivered as success, so listeners must handle zero options.
			notifySuccess(requestTag, userTag, result);
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			notifyFailure(requestTag, "", 2001);
		}
	}
}
