/*
 * Loads a stored-article list, mapping each entry of the reply's "list" array to an Article in
 * reply order. putStoreParams sends an article id and a store time. A parse error or any server
 * failure ends in notifyFailure with code 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;
import app.model2.Article;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class StoreArticleList extends ApiRequest<List<Article>> {

    public StoreArticleList(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/my/store/article/list", true);
    }

    public void putStoreParams(String articleId, String storeTime) {
        addParam("articleId", articleId);
        // Unlike the column list, the time key here is camel case "storeTime", and the same key is
        // read back from each entry.
        addParam("storeTime", storeTime);
    }


    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        try {
            List<Article> data = new ArrayList<>();
            JsonObject jObj = new JsonObject(value);
            JsonArray jArray = JsonUtils.getJsonArray(jObj, "list");
            // Without a "list" array the result is an empty list, still reported as success. Null
            // entries from getJsonObjectAt are skipped, so three entries with one null give two
            // articles.
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObjAt = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObjAt != null) {
                        Article article = new Article();
                        article.setArticleId(JsonUtils.getString(jObjAt, "articleId"));
                        article.setTitle(JsonUtils.getString(jObjAt, "title"));
                        article.setTitlePicture(JsonUtils.getString(jObjAt, "titlePicture"));
                        article.setReadCount(JsonUtils.getInt(jObjAt, "readCount"));
                        article.setType(JsonUtils.getInt(jObjAt, "type"));
                        article.setPrice(JsonUtils.getString(jObjAt, "price"));
                        // Each article keeps its storeTime, a field that the other list requests
                        // in this package do not set.
                        article.setStoreTime(JsonUtils.getString(jObjAt, "storeTime"));
                        article.setDate(JsonUtils.getString(jObjAt, "date"));
                        data.add(article);
                    }
                }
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
