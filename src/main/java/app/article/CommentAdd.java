/*
 * Posts a new comment on an article and returns the comment in the reply as an ArticleComment.
 * putCommentContent sets the article id and the text. On success the caller gets a local success
 * string rather than the server message, and parse errors and server failures both report code
 * 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;
import app.model2.Article;
import com.zenvator.utils.JsonUtils;

import com.zenvator.library.R;

import json.JsonException;
import json.JsonObject;

public class CommentAdd extends ApiRequest<Article.ArticleComment> {

    public CommentAdd(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/article/comment/add", true);
    }

    public void putCommentContent(String articleId, String content) {
        addParam("articleId", articleId);
        addParam("content", content);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        try {
            Article.ArticleComment articleComment = new Article.ArticleComment();
            JsonObject jObj = new JsonObject(value);
            articleComment.setCommentId(JsonUtils.getString(jObj, "commentId"));
            articleComment.setUserId(JsonUtils.getString(jObj, "userId"));
            articleComment.setUserType(JsonUtils.getInt(jObj, "userType"));
            articleComment.setUserName(JsonUtils.getString(jObj, "userName"));
            articleComment.setAvatar(JsonUtils.getString(jObj, "avatar"));
            // The time comes from "commentTime" here, while ArticleInfo's comment list reads
            // "createtime", so this code never sets the create time.
            articleComment.setCommentTime(JsonUtils.getString(jObj, "commentTime"));
            articleComment.setPrideCount(JsonUtils.getInt(jObj, "prideCount"));
            articleComment.setContent(JsonUtils.getString(jObj, "content"));

            notifySuccess(method, getString(R.string.yb_comment_success), articleComment);
        } catch (JsonException e) {
            e.printStackTrace();
            // Any JsonException while reading the reply discards the partly filled comment.
            notifyFailure(method, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
