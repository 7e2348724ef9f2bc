/*
 * Requests the details of one reservation by reserveId and maps the flat JSON response onto a
 * single ReserveRecord. Request failures pass on the server's code and message with 2001. A
 * JsonException while parsing reports 2001 with an empty message, and no partly filled record is
 * delivered.
 */
package app.reserve;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import app.model.ReserveRecord;
import api.ApiRequest;
import json.JsonException;
import json.JsonObject;

/**
 * 预约详情
 */
public class ReserveInfoTask extends ApiRequest<ReserveRecord> {

	public ReserveInfoTask(Context context) {
		super(context, "ip_port", "api-web/", "v44/patient/reserve/info");
	}

	public void setReserveId(String id) {
		addParam("reserveId", id);
	}

	@Override
	protected void handleFailure(String url, String response, String errorCode, String msg) {
		notifyFailure(errorCode, msg, 2001);
	}

	@Override
	protected void onSuccess(String url, String response, String errorCode, String msg) {
		try {
			// The response body is itself the record object, so unlike the list tasks there is no
			// wrapping array and no per-item null check.
			JsonObject jsonObject = new JsonObject(response);
			ReserveRecord reserveRecord = new ReserveRecord();
			// Besides the fields the list tasks read, this record also gets update and face times,
			// manual, patient, room, doctor, card, description and hospital certificate data.
			reserveRecord.setReserveId(JsonUtils.getString(jsonObject, "reserveId"));
			reserveRecord.setServiceId(JsonUtils.getInt(jsonObject, "serviceId"));
			reserveRecord.setStatus(JsonUtils.getInt(jsonObject, "status"));
			reserveRecord.setCreateTime(JsonUtils.getString(jsonObject, "createTime"));
			reserveRecord.setUpdateTime(JsonUtils.getString(jsonObject, "updateTime"));
			reserveRecord.setFaceTime(JsonUtils.getString(jsonObject, "faceTime"));
			reserveRecord.setManual(JsonUtils.getString(jsonObject, "manual"));
			reserveRecord.setRelPatientName(JsonUtils.getString(jsonObject, "relPatientName"));
			reserveRecord.setHospitalName(JsonUtils.getString(jsonObject, "hospitalName"));
			reserveRecord.setRoomName(JsonUtils.getString(jsonObject, "roomName"));
			reserveRecord.setPcard(JsonUtils.getString(jsonObject, "pcard"));
			reserveRecord.setDesc(JsonUtils.getString(jsonObject, "desc"));
			reserveRecord.setHospitalCertUrl(JsonUtils.getString(jsonObject, "hospitalCertUrl"));
			reserveRecord.setHospitalCertNum(JsonUtils.getString(jsonObject, "hospitalCertNum"));
			reserveRecord.setDoctorName(JsonUtils.getString(jsonObject, "doctorName"));

			notifySuccess(errorCode,msg, reserveRecord);
		} catch(JsonException e) {
			Logger.printStackTrace(e);
			// An empty message replaces msg here, so callers cannot tell a parse failure from a
			// server failure by the code alone.
			notifyFailure(errorCode,"", 2001);
		}
	}
}
