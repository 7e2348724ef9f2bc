/*
 * Requests the organisations where a service can be reserved. It returns a map keyed type,
 * wholePrice, wholeCount and list, where list holds PurchaseItems built from the response's list
 * array. The top-level type decides where each item's price and count come from. Parse errors
 * report 2001 with an empty message.
 */
package app.reserve;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.PurchaseItem;
import api.ApiRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;

/**
 * 预约机构列表
 */
public class ReserveOrgListTask extends ApiRequest<Map<String, Object>> {

	public ReserveOrgListTask(Context context) {
		super(context, "ip_port", "api-web/", "v44/patient/reserve/org/list");
	}

	/**
	 * serviceId goes through addIntParam while orgId and buyPkgId are added as strings.
	 */
	public void setServiceIdAndOrgId(int serviceId, String orgId, String buyPkgId) {
		addIntParam("serviceId", serviceId);
		addParam("orgId", orgId);
		addParam("buyPkgId", buyPkgId);
	}

	@Override
	protected void handleFailure(String url, String response, String errorCode, String msg) {
		notifyFailure(errorCode, msg, 2001);
	}

	@Override
	protected void onSuccess(String url, String response, String errorCode, String msg) {
		try {
			JsonObject jsonObject = new JsonObject(response);
			Map<String, Object> resultMap = new HashMap<>();
			// Read before the loop because each item's pricing branch depends on it. It is also
			// copied into every item.
			int type = JsonUtils.getInt(jsonObject, "type");
			resultMap.put("type", type);
			String wholePrice = JsonUtils.getString(jsonObject, "wholePrice");
			resultMap.put("wholePrice", wholePrice);
			int wholeCount = JsonUtils.getInt(jsonObject, "wholeCount");
			resultMap.put("wholeCount", wholeCount);
			List<PurchaseItem> purchaseItemList = new ArrayList<>();
			JsonArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
			if(null != jsonArray) {
				for(int i = 0; i < jsonArray.length(); i++) {
					JsonObject item = JsonUtils.getJsonObjectAt(jsonArray, i);
					if(null != item) {
						PurchaseItem purchaseItem = new PurchaseItem();
						purchaseItem.setType(type);
						purchaseItem.setReservationItemBuyId(JsonUtils.getString(item, "reservationItemBuyId"));
						purchaseItem.setHospitalName(JsonUtils.getString(item, "hospitalName"));
						// For example, with type 1, wholePrice "100" and wholeCount 3, every item
						// gets price "100" and count 3, whatever its own fields say. With any
						// other type, each item keeps its own price and count.
						if(1 == type) {//使用外层的整体价格和数量
							purchaseItem.setPrice(wholePrice);
							purchaseItem.setCount(wholeCount);
						} else {
							purchaseItem.setPrice(JsonUtils.getString(item, "price"));
							purchaseItem.setCount(JsonUtils.getInt(item, "count"));
						}
						purchaseItemList.add(purchaseItem);
					}
				}
			}

			// The list is stored even when empty, so callers reading the list key do not get null
			// from this path.
			resultMap.put("list", purchaseItemList);

			notifySuccess(errorCode,msg, resultMap);
		} catch(JsonException e) {
			Logger.printStackTrace(e);
			notifyFailure(errorCode,"", 2001);
		}
	}
}
