/*
 * Requests reservations for an organisation and reserve id and returns them as a List of
 * ReserveRecord built from the reserveList array. Each object entry yields a record with id,
 * service, status, hospital name and creation time. Entries for which getJsonObjectAt returns null
 * are skipped. A JsonException drops every record and reports 2001 with an empty message.
 */
package app.reserve;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.ReserveRecord;
import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 预约列表
 */
public class ReserveListTask extends ApiRequest<List<ReserveRecord>> {

	public ReserveListTask(Context context) {
		super(context, "ip_port", "api-web/", "v44/patient/reserve/list");
	}

	/**
	 * Both values are passed to addParam as given, in one call.
	 */
	public void setOrgIdAndReserveId(String orgId, String reserveId) {
		addParam("orgId", orgId);
		addParam("reserveId", reserveId);
	}

	@Override
	protected void handleFailure(String url, String response, String errorCode, String msg) {
		notifyFailure(errorCode, msg, 2001);
	}

	@Override
	protected void onSuccess(String url, String response, String errorCode, String msg) {
		try {
			JsonObject jsonObject = new JsonObject(response);
			List<ReserveRecord> reserveRecords = new ArrayList<>();
			JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "reserveList");
			// Without a reserveList array the task still succeeds, with an empty list rather than
			// null.
			if(null != jsonArray) {
				for(int i = 0; i < jsonArray.length(); i++) {
					JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
					if(null != item) {
						ReserveRecord reserveRecord = new ReserveRecord();
						reserveRecord.setReserveId(JsonUtils.getString(item, "reserveId"));
						reserveRecord.setServiceId(JsonUtils.getInt(item, "serviceId"));
						reserveRecord.setStatus(JsonUtils.getInt(item, "status"));
						reserveRecord.setHospitalName(JsonUtils.getString(item, "hospitalName"));
						reserveRecord.setCreateTime(JsonUtils.getString(item, "createTime"));
						reserveRecords.add(reserveRecord);
					}
				}
			}

			notifySuccess(errorCode,msg, reserveRecords);
		} catch(JsonException e) {
			Logger.printStackTrace(e);
			notifyFailure(errorCode,"", 2001);
		}
	}
}
