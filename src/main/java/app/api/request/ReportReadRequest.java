/*
 * Checks whether the report-interpretation service can start for a doctor. On success it returns a
 * map of serviceName and the first parsed PayOption. putParams supplies doctorId and orgId.
 * putInfoId optionally adds a health record id and can be called in any order before sending.
 * Every server failure code becomes 2001.
 */
package app.api.request;

import android.content.Context;
import android.text.TextUtils;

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
 * 接口说明：解读报告服务开始之前检查：根据医生ID返回服务名称
 */
public class ReportReadRequest extends ApiRequest<Map<String, Object>>{

	public ReportReadRequest(Context context) {
		super(context,"ip_port","api-web/","v38/patient/reportInter/canStart");
	}

	public void putInfoId(String healthRecordId) {
		// healthRecordId is added only when non-empty; skipping the call or passing null leaves
		// the parameter out entirely.
		if(!TextUtils.isEmpty(healthRecordId)){
			addParam("healthRecordId", healthRecordId);
		}
	}

	public void putParams(String doctorId, String orgId){
		addParam("doctorId", doctorId);
		// An empty or null orgId is sent as "0".
		addParam("orgId", TextUtils.isEmpty(orgId)?"0":orgId);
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
			// With no parsed options the listener gets failure 2001, not an empty map.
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
