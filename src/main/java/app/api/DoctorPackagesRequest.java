/*
 * Fetches the packages a doctor offers and returns a DoctorInfo holding the doctor's profile and a
 * list of PlatformPackage objects. The caller sets the doctor id with putDoctorId before the
 * request is sent. onSuccess parses the "doctor" object and the "list" array, and every failure
 * reports code 2001.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.model2.PlatformPackage;
import app.model2.PlatformPackage.PackageItem;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.DoctorInfo;
import api.ApiRequest;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DoctorPackagesRequest extends ApiRequest<DoctorInfo> {

	public DoctorPackagesRequest(final Context context) {
		super(context, "ip_port", "patient/see/doctorPackages");
	}

	public void putDoctorId(String doctorId) {
		addParam("doctorId", doctorId);
	}

	@Override
	protected void handleFailure(String errCode, String errMsg, String tObj, String tag) {
		notifyFailure(tObj, tag, 2001);
	}

	@Override
	protected void onSuccess(String errCode, String result, String tObj, String tag) {
		try {
			JsonObject jsonObj = new JsonObject(result);
			DoctorInfo doctorInfo = new DoctorInfo();

			JsonObject doctorJson = JsonUtils.getJsonObject(jsonObj, "doctor");
			// Profile fields are filled only for a non-empty "doctor" object. Here the IM id is
			// read from the "imId" key.
			if (doctorJson != null && doctorJson.length() > 0) {
				doctorInfo.setAvatar(JsonUtils.getString(doctorJson, "avatar"));
				doctorInfo.setName(JsonUtils.getString(doctorJson, "doctorName"));
				doctorInfo.setId(JsonUtils.getString(doctorJson, "doctorId"));
				doctorInfo.setImid(JsonUtils.getString(doctorJson, "imId"));
				doctorInfo.setRelationType(JsonUtils.getString(doctorJson, "relation"));
				String attention = JsonUtils.getString(doctorJson, "attention");
				// An empty attention value defaults to "0".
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

			JsonArray listArray = JsonUtils.getJsonArray(jsonObj, "list");
			List<PlatformPackage> platPkgList = new ArrayList<>();
			if (listArray != null) {
				PackageItem packageItem;
				JsonObject jsObj;
				PlatformPackage platformPackage;
				List<PackageItem> typeList;
				// The order of these keys fixes the position of each PackageItem in typeList:
				// index 0 is szTotal, 1 is lyTotal, 2 is brmzTotal, 3 is qymzTotal and 4 is
				// hzTotal. Any code that reads typeList by index depends on this order, so
				// reordering or inserting keys shifts every consumer.
				String[] names = new String[]{"szTotal", "lyTotal", "brmzTotal", "qymzTotal", "hzTotal"};
				for (int i = 0; i < listArray.length(); i++) {
					jsObj = JsonUtils.getJsonObjectAt(listArray, i);
					if (jsObj != null) {
						platformPackage = new PlatformPackage();
						platformPackage.setId(JsonUtils.getString(jsObj, "id"));
						platformPackage.setPackType(JsonUtils.getString(jsObj, "packType"));
						platformPackage.setPackPrice(JsonUtils.getString(jsObj, "price"));
						platformPackage.setValid(JsonUtils.getString(jsObj, "valid"));

						typeList = new ArrayList<>();
						// Each package always gets exactly five items, one per key, even when a
						// key is missing from the entry. In that case the count is whatever
						// JsonUtils.getString yields for it.
						for (int k = 0; k < names.length; k++) {
							packageItem = new PackageItem();
							packageItem.setCount(JsonUtils.getString(jsObj, names[k]));
							typeList.add(packageItem);
						}
						platformPackage.setTypeList(typeList);

						platPkgList.add(platformPackage);
					}
				}
			}
			// The list is set even when "list" is absent, so the package list is empty rather than
			// null.
			doctorInfo.setPlatPkgList(platPkgList);

			notifySuccess(tObj, tag, doctorInfo);
		} catch (JsonException e) {
			Logger.printStackTrace(e);
			// Parse errors report 2001 with an empty tag.
			notifyFailure(tObj, "", 2001);
		}
	}
}
