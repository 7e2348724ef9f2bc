/*
 * Builds the paged request for one organization's doctor list and turns the JSON reply into a map
 * holding a list of DoctorInfo under doctorList and a status string under appointmentStatus.
 * Callers fill the query through addQueryParams before the request is sent. The base ApiRequest
 * then calls onSuccess or handleFailure, and each reports back through notifySuccess or
 * notifyFailure.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取医生列表接口
 */
public class OrgDoctorListRequest extends ApiRequest<Map<String, Object>> {
	public OrgDoctorListRequest(Context context) {
		super(context, "ip_port", "api-web/", "v38/patient/org/doctorList");
	}

	/**
	 * currentPage and orgId are always sent, while doctorName and treatDate are sent only when
	 * non-empty, so null or "" leaves that filter out instead of sending a blank value.
	 */
	public void addQueryParams(int currentPage, String orgId,
								String doctorName, String treatDate) {
		addIntParam("currentPage", currentPage);
		// 设置各参数的值
		addParam("orgId", orgId);
		if (!TextUtils.isEmpty(doctorName)) {
			addParam("doctorName", doctorName);
		}
		if (!TextUtils.isEmpty(treatDate)) {
			addParam("treatDate", treatDate);
		}
	}

	/**
	 * The server's error number and message are passed on unchanged, tagged with 2001, the same
	 * code used when parsing fails below.
	 */
	@Override
	protected void handleFailure(String urlString, String response, String errorNo,
							  String errorMsg) {
		notifyFailure(errorNo, errorMsg, 2001);
	}

	@Override
	protected void onSuccess(String urlString, String response,
							  String errorNo, String errorMsg) {
		try {
			JsonObject jsonObject = new JsonObject(response);
			Map<String, Object> retMap = new HashMap<>();
			List<DoctorInfo> doctorList = new ArrayList<DoctorInfo>();
			// 构建医生列表
			JsonArray jsonGroupArray = JsonUtils.getJsonArray(jsonObject,
					"list");
			// When getJsonArray gives null, doctorList stays empty rather than null, so readers of
			// the map can iterate it directly.
			if (jsonGroupArray != null) {
				for (int i = 0; i < jsonGroupArray.length(); ++i) {
					JsonObject item = JsonUtils.getJsonObjectAt(
							jsonGroupArray, i);
					// Entries for which getJsonObjectAt gives null are skipped, so the list can be
					// shorter than the array.
					if (item != null) {
						DoctorInfo doctor = new DoctorInfo();
						doctor.setId(JsonUtils.getString(item, "doctorId"));
						doctor.setName(JsonUtils.getString(item, "doctorName"));
						doctor.setDisPatient(JsonUtils.getString(item, "isDisPatient"));
						doctor.setRelationType(JsonUtils.getString(item,
								"relation"));
						String attention = JsonUtils.getString(item, "attention");
						// A null or empty attention becomes "0", so setAttention never receives an
						// empty value from this request.
						if (TextUtils.isEmpty(attention)){
							doctor.setAttention("0");
						} else {
							doctor.setAttention(attention);
						}
						doctor.setAvatar(JsonUtils.getString(item, "avatar"));
						doctor.setHospitalName(JsonUtils.getString(item,
								"hospitalName"));
						doctor.setRoomName(JsonUtils.getString(item, "roomName"));
						doctor.setTitle(JsonUtils.getString(item, "doctorTitle"));
						doctor.setExports(JsonUtils.getString(item, "doctorExports"));
						doctor.setGroupName(JsonUtils.getString(item,
								"abbreviation"));
						doctor.setPackId(JsonUtils.getString(item, "packId"));

						doctorList.add(doctor);
					}
				}
			}
			retMap.put("doctorList", doctorList);
			// This read goes straight through JsonObject.getString rather than JsonUtils, so a
			// JsonException from it drops the whole result, including the doctors already parsed,
			// and failure is reported instead.
			retMap.put("appointmentStatus", jsonObject.getString("appointmentStatus"));
			notifySuccess(errorNo, errorMsg, retMap);
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			// errorNo is kept but the server's message is replaced with an empty string.
			notifyFailure(errorNo, "", 2001);
		}
	}
}
