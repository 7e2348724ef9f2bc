/*
 * Requests the reserve home data for an organisation and turns the JSON response into a
 * ReserveListResult holding two lists, reservation records and bought packages. onSuccess builds
 * both lists and passes the filled result to notifySuccess. Entries for which getJsonObjectAt
 * returns null are skipped. A JsonException at any step discards the whole result and reports
 * failure instead.
 */
package app.reserve;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model.ReserveRecord;
import app.model.ReserveListResult;
import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 预约首页
 */
public class ReserveHomeTask extends ApiRequest<ReserveListResult> {

	public ReserveHomeTask(Context context) {
		super(context, "ip_port", "api-web/", "v44/patient/reserve/home");
	}

	public void setOrgId(String orgId) {
		addParam("orgId", orgId);
	}

	@Override
	protected void handleFailure(String url, String response, String errorCode, String msg) {
		notifyFailure(errorCode, msg, 2001);
	}

	@Override
	protected void onSuccess(String url, String response, String errorCode, String msg) {
		try {
			JsonObject jsonObject = new JsonObject(response);
			ReserveListResult reserveListResult = new ReserveListResult();
			//预约列表
			List<ReserveRecord> reserveRecords = new ArrayList<>();
			// Only five fields are read per record here, fewer than the detail task fills.
			JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "reserveList");
			if(null != jsonArray) {
				for(int i = 0; i < jsonArray.length(); i++) {
					JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
					if(null != item) {
						ReserveRecord reserveRecord = new ReserveRecord();
						reserveRecord.setReserveId(JsonUtils.getString(item, "reserveId"));
						reserveRecord.setHospitalName(JsonUtils.getString(item, "hospitalName"));
						reserveRecord.setCreateTime(JsonUtils.getString(item, "createTime"));
						reserveRecord.setServiceId(JsonUtils.getInt(item, "serviceId"));
						reserveRecord.setStatus(JsonUtils.getInt(item, "status"));
						reserveRecords.add(reserveRecord);
					}
				}
			}
			// The list is set even when empty, so the result never holds a null reservation list
			// from this path.
			reserveListResult.setReserveBeanList(reserveRecords);

			//已购套餐列表
			List<ReserveListResult.BoughtPackage> packageList = new ArrayList<>();
			JsonArray jsonArrayInfo = JsonUtils.getJsonArray(jsonObject, "packageList");
			if(null != jsonArrayInfo) {
				for(int i = 0; i < jsonArrayInfo.length(); i++) {
					JsonObject item = JsonUtils.getJsonObjectAt(jsonArrayInfo, i);
					if(null != item) {
						ReserveListResult.BoughtPackage boughtPackage = new ReserveListResult.BoughtPackage();

						boughtPackage.setBuyPkgId(JsonUtils.getString(item, "buyPkgId"));
						boughtPackage.setPackageName(JsonUtils.getString(item, "packageName"));
						boughtPackage.setManual(JsonUtils.getString(item, "manual"));
						// When serviceIds is null the package still gets an empty list, so
						// setServiceIds never receives null.
						JsonArray serviceIds = JsonUtils.getJsonArray(item, "serviceIds");
						List<Integer> list = new ArrayList<>();
						if(null != serviceIds) {
							for(int j = 0; j < serviceIds.length(); j++) {
								list.add(serviceIds.getInt(j));
							}
						}
						boughtPackage.setServiceIds(list);
						packageList.add(boughtPackage);
					}
				}
			}
			reserveListResult.setPackageList(packageList);
			notifySuccess(errorCode,msg, reserveListResult);
		} catch(JsonException e) {
			Logger.printStackTrace(e);
			// On a parse failure the server's msg is dropped and an empty message is passed with
			// 2001, the same code handleFailure uses.
			notifyFailure(errorCode,"", 2001);
		}
	}
}
