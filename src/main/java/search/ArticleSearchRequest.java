/*
 * Searches articles by keyword one page at a time, optionally limited to one organization. Each
 * object in the response's "list" array becomes an Article. searchArticles fills the query
 * parameters. onSuccess reads picture, time, reading count, title, id and type for each entry and
 * delivers the whole list in one success call. Parse errors and server failures both report code
 * 2001.
 */
package search;

import android.content.Context;
import android.text.TextUtils;

import app.model2.Article;

import api.ApiRequest;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class ArticleSearchRequest extends ApiRequest<List<Article>> {
    public ArticleSearchRequest(Context context) {
        super(context, "ip_port", "api-web/", "patient/search/article");
    }

    public void searchArticles(int currentPage, String keyWord, String orgId) {
        addIntParam("curPage", currentPage);
        addParam("keyWords", keyWord);
        // orgId is sent only when it is non-null and non-empty, so an empty string searches with
        // no organization filter rather than a blank one.
        if (!TextUtils.isEmpty(orgId)) {
            addParam("orgId", orgId);
        }
    }

    @Override
    protected void onSuccess(String key, String response, String transactionId, String message) {
        try {
            List<Article> articleList = new ArrayList<>();
            JsonArray jsonArray = null;
            JsonObject jsonObject = new JsonObject(response);
            jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
            Article article;
            // If there is no array, an empty list is reported as success; non-object entries are
            // skipped below.
            if (jsonArray != null) {
                for (int k = 0; k < jsonArray.length(); k++) {
                    JsonObject obj = JsonUtils.getJsonObjectAt(jsonArray, k);
                    if (obj != null) {
                        article = new Article();
                        article.setTitlePicture(JsonUtils.getString(obj, "picture"));
                        article.setDate(JsonUtils.getString(obj, "time"));
                        article.setReadCount(JsonUtils.getInt(obj, "reading"));
                        article.setTitle(JsonUtils.getString(obj, "title"));
                        // The id is read from the "articlelId" key. Changing that literal changes
                        // which response field fills the article id.
                        article.setArticleId(JsonUtils.getString(obj, "articlelId"));
                        article.setType(JsonUtils.getInt(obj, "type"));
                        articleList.add(article);
                    }
                }
            }
            // Once parsing succeeds, every object entry has been converted.
            notifySuccess(transactionId, message, articleList);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // A parse error discards the server message and reports an empty one with code 2001.
            notifyFailure(transactionId, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String key, String response, String transactionId, String message) {
        notifyFailure(transactionId, message, 2001);
    }
}
