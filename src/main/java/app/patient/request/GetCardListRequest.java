/*
 * Fetches a patient's cards from getCardList and flattens the response object into one PatientCard
 * list. The yibao object is read first, so its type 1 card leads the list. It is followed by one
 * type 2 card per object in the jiuyiCard array, in array order. A JsonException is logged and
 * reported as code 2001 with an empty message.
 */
package app.patient.request;

import android.content.Context;
import android.text.TextUtils;

import api.ApiRequest;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import app.model.PatientCard;

public class GetCardListRequest extends ApiRequest<ArrayList<PatientCard>> {

    public GetCardListRequest(Context context) {
        super(context, "ip_port", "api-web/", "v40/patient/appointment/getCardList");
    }

    /**
     * sourceType is always sent. orgId and relPatientId are sent only when non-empty.
     */
    public void fillParams(String orgId, int sourceType, String relPatientId) {
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
        addIntParam("sourceType", sourceType);
        if (!TextUtils.isEmpty(relPatientId)) {
            addParam("relPatientId", relPatientId);
        }
    }

    @Override
    protected void handleFailure(String reqId, String data, String ret, String msg) {
        notifyFailure(ret, msg, 2001);
    }

    @Override
    protected void onSuccess(String reqId, String data, String ret, String msg) {
        try {
            JsonObject jsonObject = new JsonObject(data);
            ArrayList<PatientCard> list = new ArrayList<>();

            // card type 1: the single yibao card
            JsonObject yibaoObject = JsonUtils.getJsonObject(jsonObject, "yibao");
            // A yibao object without the yibaoCard key yields no type 1 card. This card's
            // organization name comes from the local security card string rather than the
            // response, and it gets no orgId.
            if (yibaoObject != null && yibaoObject.has("yibaoCard")) {
                PatientCard yibaoCard = new PatientCard();
                yibaoCard.setCardType(1);
                yibaoCard.setCard(JsonUtils.getString(yibaoObject, "yibaoCard"));
                yibaoCard.setFlag(JsonUtils.getString(yibaoObject, "flag"));
                yibaoCard.setPatientId(JsonUtils.getString(yibaoObject, "patientId"));
                yibaoCard.setPatName(JsonUtils.getString(yibaoObject, "patName"));
                yibaoCard.setOrgShortName(getString(R.string.security_card_content));
                list.add(yibaoCard);
            }

            // card type 2: cards issued by individual organizations
            JsonArray jiuyiArray = JsonUtils.getJsonArray(jsonObject, "jiuyiCard");
            // Null entries are skipped. For example, an array of three entries with one null gives
            // two type 2 cards.
            if (jiuyiArray != null && jiuyiArray.length() > 0) {
                for (int i = 0; i < jiuyiArray.length(); i++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jiuyiArray, i);
                    if (obj != null) {
                        PatientCard card = new PatientCard();
                        card.setCardType(2);
                        card.setCard(JsonUtils.getString(obj, "pcard"));
                        card.setFlag(JsonUtils.getString(obj, "flag"));
                        card.setPatientId(JsonUtils.getString(obj, "patientId"));
                        card.setPatName(JsonUtils.getString(obj, "patName"));
                        card.setOrgId(JsonUtils.getString(obj, "orgId"));
                        card.setOrgShortName(JsonUtils.getString(obj, "orgShortName"));
                        list.add(card);
                    }
                }
            }
            // With neither part present, an empty list is still reported as success.
            notifySuccess(ret, msg, list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(ret, "", 2001);
        }
    }
}
