/*
 * Fetches the column groups and returns them as a map from group key to a list of columns.
 * onSuccess reads the three fixed keys in columnTypes and builds each column from its id and name.
 * Parse errors and server failures both report code 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;
import app.model2.ArticleColumn;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class ColumnList extends ApiRequest<Map<String, ArrayList<ArticleColumn>>> {

    /**
     * These are the only keys read from the reply and the only keys placed in the result map.
     */
    private static final String[] columnTypes = {"stationaryColumn", "myColumn", "moreColumn"};

    public ColumnList(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/getColumnList", true);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        try {
            // A HashMap keeps no order, so callers look groups up by key rather than relying on
            // iteration order.
            Map<String, ArrayList<ArticleColumn>> data = new HashMap<>();
            JsonObject jObj = new JsonObject(value);
            for (String key : columnTypes) {
                JsonArray jArray = JsonUtils.getJsonArray(jObj, key);
                ArrayList<ArticleColumn> articleColumns = new ArrayList<>();
                // A missing array still puts an empty list under its key, so a successful result
                // holds all three keys. A reply holding only two "myColumn" entries gives sizes 0,
                // 2 and 0.
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JsonObject jObjAt = JsonUtils.getJsonObjectAt(jArray, i);
                        if (jObjAt != null) {
                            ArticleColumn articleColumn = new ArticleColumn();
                            articleColumn.setColumnId(JsonUtils.getString(jObjAt, "columnId"));
                            articleColumn.setColumnName(JsonUtils.getString(jObjAt, "columnName"));
                            articleColumns.add(articleColumn);
                        }
                    }
                }
                data.put(key, articleColumns);
            }

            notifySuccess(method, msg, data);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(method, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
