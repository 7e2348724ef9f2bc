/*
 * Loads one doctor's detail and gathers it into a single DoctorInfo: profile fields, the status
 * and price of each service, a weekly schedule, a consultation calendar string and the first
 * package entry. putDoctorParams must run before the response arrives, because it stores the orgId
 * that onSuccess copies into the result. The result is delivered as a map whose only key is
 * "doctor". Server errors with errCode "IB1212" report code 2002, and all others report 2001.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import app.model.DoctorInfo.ServiceItem;
import app.model.VipPackageStatus;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.StringPadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorDetailRequest extends ApiRequest<Map<String, Object>> {
	/**
	 * Set by putDoctorParams so onSuccess can copy it onto the DoctorInfo. It stays null if
	 * putDoctorParams is never called.
	 */
	private String orgId;

	public DoctorDetailRequest(final Context context) {
		super(context, "ip_port", "v35/patient/see/doctorDetail");
	}

	/**
	 * doctorId is always sent, while orgId and packId are sent only when non-empty. orgId is
	 * stored in the field either way.
	 */
	public void putDoctorParams(String doctorId, String orgId, String packId) {
		this.orgId = orgId;
		addParam("doctorId", doctorId);
		if (!TextUtils.isEmpty(orgId)) {
			addParam("orgId", orgId);
		}
		if (!TextUtils.isEmpty(packId)) {
			addParam("packId", packId);
		}
	}

	@Override
	protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
		if ("IB1212".equals(errCode)) {
			notifyFailure(tObj, tag, 2002);
		} else {
			notifyFailure(tObj, tag, 2001);
		}
	}

	@Override
	protected void onSuccess(String errCode, String result, String tObj, String tag) {
		try {
			JsonObject jsonObj = new JsonObject(result);
			Map<String, Object> map = new HashMap<>();

			JsonObject doctorJson = JsonUtils.getJsonObject(jsonObj, "doctor");
			DoctorInfo doctorInfo = new DoctorInfo();
			// Profile fields, including orgId, are filled only when "doctor" is a non-empty
			// object. Otherwise a blank DoctorInfo still carries the service, schedule and package
			// data read below.
			if (doctorJson != null && doctorJson.length() > 0) {
				doctorInfo.setOrgId(orgId);
				doctorInfo.setAvatar(JsonUtils.getString(doctorJson, "avatar"));
				doctorInfo.setOriginalAvatar(JsonUtils.getString(doctorJson, "originalAvatar"));
				doctorInfo.setName(JsonUtils.getString(doctorJson, "doctorName"));
				doctorInfo.setId(JsonUtils.getString(doctorJson, "doctorId"));
				doctorInfo.setImid(JsonUtils.getString(doctorJson, "IMID"));
				doctorInfo.setRelationType(JsonUtils.getString(doctorJson, "relation"));
				String attention = JsonUtils.getString(doctorJson, "attention");
				// A missing or empty attention value becomes "0", so consumers always get a value.
				doctorInfo.setAttention(TextUtils.isEmpty(attention) ? "0" : attention);
				doctorInfo.setHospitalName(JsonUtils.getString(doctorJson, "hospitalName"));
				doctorInfo.setRoomName(JsonUtils.getString(doctorJson, "secondaryRoomName"));
				doctorInfo.setTitle(JsonUtils.getString(doctorJson, "doctorTitle"));
				doctorInfo.setDescription(JsonUtils.getString(doctorJson, "doctorDescription"));
				doctorInfo.setExports(JsonUtils.getString(doctorJson, "doctorExports"));
				doctorInfo.setGoodPraise(JsonUtils.getString(doctorJson, "positive"));
				doctorInfo.setBadPraise(JsonUtils.getString(doctorJson, "negative"));
				doctorInfo.setNormalPraise(JsonUtils.getString(doctorJson, "moderate"));
			}

			JsonArray serviceArray = JsonUtils.getJsonArray(jsonObj, "service");
			List<ServiceItem> singleServiceList = new ArrayList<>();
			if (serviceArray != null) {
				String status, price;
				JsonObject jsObj;
				ServiceItem serviceItem;
				for (int i = 0; i < serviceArray.length(); i++) {
					jsObj = JsonUtils.getJsonObjectAt(serviceArray, i);
					// Entries without a "type" key are dropped, because the type is the
					// ServiceItem constructor argument.
					if (jsObj != null && jsObj.has("type")) {
						status = JsonUtils.getString(jsObj, "status");
						price = JsonUtils.getString(jsObj, "price");
						serviceItem = new ServiceItem(JsonUtils.getInt(jsObj, "type"));

						// With no explicit status, the status is inferred from the price: a price
						// of "30" with an empty status gives "1", and an empty price with an empty
						// status gives "0". An explicit status is kept as it is.
						if (TextUtils.isEmpty(status)) {
							serviceItem.setStatus(TextUtils.isEmpty(price) ? "0" : "1");
						} else {
							serviceItem.setStatus(status);
						}
						serviceItem.setPrice(price);
						singleServiceList.add(serviceItem);
					}
				}
			}
			doctorInfo.setSingleServiceList(singleServiceList);

			JsonObject departJson = JsonUtils.getJsonObject(jsonObj, "depart");
			// The depart array is set only when the "depart" object exists; otherwise DoctorInfo
			// keeps whatever it held before.
			if (departJson != null) {
				// Builds one string per weekday, starting with Monday. Each day's number is
				// written in binary and reversed, so character 0 holds the lowest bit, and is then
				// passed to padRight with width 3 and fill "0". For example, "6" is binary "110",
				// which reversed gives "011". An empty value counts as 0.
				String[] departs = new String[7];
				String[] names = new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
				String value;
				for (int i = 0; i < 7; i++) {
					value = JsonUtils.getString(departJson, names[i]);
					departs[i] = StringPadUtils.padRight(
							new StringBuilder(Integer.toBinaryString(Integer.parseInt(TextUtils.isEmpty(value) ? "0" : value))).reverse().toString()//反转
							, 3, "0");
				}
				doctorInfo.setDepart(departs);
			}
			doctorInfo.setConsultCalendar(JsonUtils.getString(jsonObj, "consultationtime"));

			JsonArray packagesArray = JsonUtils.getJsonArray(jsonObj, "packages");
			// Only the first package in the array is read and later entries are ignored. An empty
			// or missing array leaves myPackage unset.
			if (packagesArray != null && packagesArray.length() > 0) {
				JsonObject packJson = JsonUtils.getJsonObjectAt(packagesArray, 0);
				if (packJson != null) {
					VipPackageStatus packageStatus = new VipPackageStatus();
					packageStatus.setValidFrom(JsonUtils.getString(packJson, "validFrom"));
					packageStatus.setValidTo(JsonUtils.getString(packJson, "validTo"));
					packageStatus.setSzCount(JsonUtils.getString(packJson, "szCount"));
					packageStatus.setBrmzCount(JsonUtils.getString(packJson, "brmzCount"));
					packageStatus.setQymzCount(JsonUtils.getString(packJson, "qymzCount"));
					packageStatus.setLyCount(JsonUtils.getString(packJson, "lyCount"));
					// zzCount and hzCount go to the orgerZz and orgerHz setters, and their totals
					// below go to the matching Total setters.
					packageStatus.setOrgerZz(JsonUtils.getString(packJson, "zzCount"));
					packageStatus.setOrgerHz(JsonUtils.getString(packJson, "hzCount"));
					packageStatus.setSzTotal(JsonUtils.getString(packJson, "szTotal"));
					packageStatus.setBrmzTotal(JsonUtils.getString(packJson, "brmzTotal"));
					packageStatus.setQymzTotal(JsonUtils.getString(packJson, "qymzTotal"));
					packageStatus.setLyTotal(JsonUtils.getString(packJson, "lyTotal"));
					packageStatus.setOrgerZzTotal(JsonUtils.getString(packJson, "zzTotal"));
					packageStatus.setOrgerHzTotal(JsonUtils.getString(packJson, "hzTotal"));
					packageStatus.setVipLeftDays(JsonUtils.getString(packJson, "vipLeftDays"));
					packageStatus.setPackType(JsonUtils.getString(packJson, "packType"));

					doctorInfo.setMyPackage(packageStatus);
				}
			}

			// The map holds a single key, "doctor", so callers must cast its value back to
			// DoctorInfo.
			map.put("doctor", doctorInfo);

			notifySuccess(tObj, tag, map);
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			// JSON parse errors report 2001 with an empty tag rather than the caller's tag.
			notifyFailure(tObj, "", 2001);
		}
	}
}
