/*
 * Loads an article's comments, turning each entry of the reply's "list" array into an
 * ArticleComment in reply order. putQueryParams sends the article id plus a comment id and a
 * create time. Success passes the server message along with the list, and parse errors and server
 * failures both give code 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;
import app.model2.Article;
import com.zenvator.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class CommentList extends ApiRequest<List<Article.ArticleComment>> {

    public CommentList(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/article/comment/list", true);
    }

    public void putQueryParams(String articleId, String commentId, String createTime) {
        addParam("articleId", articleId);
        addParam("commentId", commentId);
        // The create time is sent under the lowercase key "createtime", the same key read back
        // from each entry.
        addParam("createtime", createTime);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        try {
            List<Article.ArticleComment> data = new ArrayList<>();
            JsonObject jObj = new JsonObject(value);
            JsonArray jArray = JsonUtils.getJsonArray(jObj, "list");
            // A missing "list" array yields an empty list rather than a failure. Entries for which
            // getJsonObjectAt returns null are skipped, so four entries with one null give three
            // comments.
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject jObjAt = JsonUtils.getJsonObjectAt(jArray, i);
                    if (jObjAt != null) {
                        Article.ArticleComment articleComment = new Article.ArticleComment();
                        articleComment.setCommentId(JsonUtils.getString(jObjAt, "commentId"));
                        articleComment.setUserId(JsonUtils.getString(jObjAt, "userId"));
                        articleComment.setUserType(JsonUtils.getInt(jObjAt, "userType"));
                        articleComment.setUserName(JsonUtils.getString(jObjAt, "userName"));
                        articleComment.setAvatar(JsonUtils.getString(jObjAt, "avatar"));
                        // Both "createtime" and "commentTime" are read here, unlike CommentAdd and
                        // ArticleInfo, which each read only one of them.
                        articleComment.setCreateTime(JsonUtils.getString(jObjAt, "createtime"));
                        articleComment.setCommentTime(JsonUtils.getString(jObjAt, "commentTime"));
                        articleComment.setPrideCount(JsonUtils.getInt(jObjAt, "prideCount"));
                        articleComment.setContent(JsonUtils.getString(jObjAt, "content"));
                        data.add(articleComment);
                    }
                }
            }

            notifySuccess(method, msg, data);
        } catch (JsonException e) {
            e.printStackTrace();
            // A JsonException discards the whole list built so far; nothing partial is delivered.
            notifyFailure(method, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
