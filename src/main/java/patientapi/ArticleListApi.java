/*
 * Fetches one page of an institution's popular-science article list and turns the JSON reply into
 * Article objects. putParams adds the query fields through the ApiRequest helpers. Of the two
 * overridden ApiRequest methods, onSuccess parses the body into a list for notifySuccess, and
 * handleFailure passes the server message to notifyFailure.
 */
package patientapi;

import android.content.Context;

import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.model2.Article;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import api.ApiRequest;

/**
 * 科普文章列表查询
 */
public class ArticleListApi extends ApiRequest<List<Article>> {
    /**
     * 科普文章列表查询
     */
    public ArticleListApi(Context c) {
        super(c, "ip_port", "api-web/", "v33/patient/article/orgArticleList");
    }


    /**
     * 科普文章列表查询
     *
     * @param orgId  机构ID
     * @param type   文章类型
     * @param currentPage 当前第几页
     * @param pageSize    页记录数
     */
    public void putParams(String orgId, int type, int currentPage, int pageSize) {
        // orgId is sent exactly as given; the three ints go through addIntParam.
        addParam("orgId", orgId);
        addIntParam("type", type);
        addIntParam("currentPage", currentPage);
        addIntParam("pageSize", pageSize);
    }

    @Override
    protected void handleFailure(String code, String data, String url, String msg) {
        // Every server-side failure keeps the server's message and is reported with code 2001.
        notifyFailure(url, msg, 2001);
    }

    @Override
    protected void onSuccess(String code, String data, String url, String msg) {
        try {
            // A body that is not valid JSON raises JsonException, which is caught below and
            // reported as failure 2001 with an empty message.
            JsonObject d = new JsonObject(data);
            List<Article> out = new ArrayList<>();
            // A missing articleList still counts as success and delivers an empty list.
            JsonArray rows = JsonUtils.getJsonArray(d, "articleList");
            if (rows != null) {
                for (int i = 0, size = rows.length(); i < size; i++) {
                    JsonObject jsonObject = JsonUtils.getJsonObjectAt(rows, i);
                    // Null entries are skipped, so the output can be shorter than the array.
                    if (jsonObject != null) {
                        Article article = new Article();
                        // The server keys id, picture and reading feed articleId, titlePicture and
                        // readCount.
                        article.setArticleId(JsonUtils.getString(jsonObject, "id"));
                        article.setTitlePicture(JsonUtils.getString(jsonObject, "picture"));
                        article.setTitle(JsonUtils.getString(jsonObject, "title"));
                        article.setReadCount(JsonUtils.getInt(jsonObject, "reading"));
                        article.setCreateTime(JsonUtils.getString(jsonObject, "createTime"));
                        article.setType(JsonUtils.getInt(jsonObject, "type"));
                        out.add(article);
                    }
                }
            }
            notifySuccess(url, msg, out);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            notifyFailure(url, "", 2001);
        }
    }
}
