/*
 * Checks whether a service package can start, given its pkgId and orgId. On success it returns a
 * map of serviceName and the first parsed PayOption. Call setPkgParams before the request is sent.
 * Failures are split so that code IBB042 reaches listeners as 2002 and all other codes as 2001.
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
 * 接口说明：服务包开始之前检查：根据服务包ID返回服务名称
 */
public class PkgCanStartRequest extends ApiRequest<Map<String, Object>>{

	public PkgCanStartRequest(Context context) {
		super(context,"ip_port","api-web/","v37/patient/pkg/canStart");
	}
	public void setPkgParams(String pkgId, String orgId){
		addParam("pkgId", pkgId);
		// An empty or null orgId is sent as "0".
		addParam("orgId", TextUtils.isEmpty(orgId)?"0":orgId);
	}

	@Override
	protected void handleFailure(String resultCode, String message, String requestTag, String userTag) {
		if("IBB042".equals(resultCode)){
			// IBB042 gets its own code, 2002, so callers can tell it apart from the generic 2001.
			notifyFailure(requestTag, userTag, 2002);
		}else {
			//失败
			notifyFailure(requestTag, userTag, 2001);
		}
	}

	@Override
	protected void onSuccess(String successCode, String message, String requestTag, String userTag) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JsonObject jsonObject = new JsonObject(message);
			map.put("serviceName", jsonObject.optString("serviceName"));
			String serviceList = JsonUtils.getString(jsonObject,"serviceList");
			List<PayOption> result = ServiceListParser.parseServices(serviceList);
			// An empty option list counts as failure 2001, so a success always carries
			// orderServiceBean.
			if(result.size()>0) {
				map.put("orderServiceBean", result.get(0));
				notifySuccess(requestTag, userTag, map);
			} else {
				notifyFailure(requestTag, "", 2001);
			}
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			notifyFailure(requestTag, "", 2001);
		}
	}
}
