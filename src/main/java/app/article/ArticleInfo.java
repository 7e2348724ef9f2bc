/*
 * Fetches one article's detail, video or text, and turns the JSON reply into an Article. The
 * constructor's type picks both the endpoint and which parts of the reply onSuccess reads, and
 * putArticleId supplies the article id. On success the Article goes to notifySuccess, with its
 * related-article, comment, column and Icd lists filled as the type allows. A parse error and
 * every server failure go to notifyFailure with a numeric code.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;
import app.model2.Article;
import app.model2.ArticleColumn;
import app.model2.Icd;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class ArticleInfo extends ApiRequest<Article> {
    // 1: video article, 0: text article
    private int articleType;

    public ArticleInfo(Context context, int type) {
        // Only type 1 selects the v33 video path; any other value, 0 included, selects the v43
        // text path. For example, type 2 requests the text path, yet onSuccess then parses neither
        // the text-only fields nor the related list, since those blocks test for 0 and 1 exactly.
        super(context, "ip_port", "api-web/", type == 1 ? "v33/%s/article/videoArticle/info" : "v43/%s/article/textArticle/info", true);
        articleType = type;
    }

    public void putArticleId(String articleId) {
        // Sets the id under the request parameter key "articleId".
        addParam("articleId", articleId);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        try {
            // Parsing the body can throw JsonException, which jumps to the catch below so no
            // half-built Article is reported.
            JsonObject jObj = new JsonObject(value);
            Article article = new Article();
            article.setArticleId(JsonUtils.getString(jObj, "articleId"));
            article.setTitle(JsonUtils.getString(jObj, "title"));
            article.setTitlePicture(JsonUtils.getString(jObj, "titlePicture"));
            article.setBigPicture(JsonUtils.getString(jObj, "bigPicture"));
            article.setReadCount(JsonUtils.getInt(jObj, "readCount"));
            article.setPrideCount(JsonUtils.getInt(jObj, "prideCount"));
            article.setCommentCount(JsonUtils.getInt(jObj, "commentCount"));
            article.setStoreCount(JsonUtils.getInt(jObj, "storeCount"));
            // Word count and the expand field are read only for text articles (type 0).
            if (articleType == 0) {
                article.setWordsCount(JsonUtils.getInt(jObj, "wordsCount"));
                article.setExpand(JsonUtils.getString(jObj, "expand"));
            }
            article.setIsPride(JsonUtils.getInt(jObj, "isPride"));
            article.setIsStore(JsonUtils.getInt(jObj, "isStore"));
            article.setType(JsonUtils.getInt(jObj, "type"));
            article.setPrice(JsonUtils.getString(jObj, "price"));
            article.setDate(JsonUtils.getString(jObj, "date"));
            article.setDesc(JsonUtils.getString(jObj, "description"));
            article.setContent(JsonUtils.getString(jObj, "content"));
            article.setAuthorId(JsonUtils.getString(jObj, "authorId"));
            article.setAuthorType(JsonUtils.getInt(jObj, "authorType"));
            article.setAuthorName(JsonUtils.getString(jObj, "authorName"));
            article.setOrgName(JsonUtils.getString(jObj, "orgName"));
            article.setAvatar(JsonUtils.getString(jObj, "avatar"));
            // Timestamps come from the lowercase keys "createtime" and "updatetime", not camel
            // case.
            article.setCreateTime(JsonUtils.getString(jObj, "createtime"));
            article.setUpdateTime(JsonUtils.getString(jObj, "updatetime"));
            article.setStatus(JsonUtils.getInt(jObj, "status"));

            // Related articles are parsed only for video articles; for any other type setOtherList
            // is never called.
            if (articleType == 1) {
                ArrayList<Article> otherList = new ArrayList<>();
                JsonArray otherArray = JsonUtils.getJsonArray(jObj, "otherList");
                if (otherArray != null) {
                    // An absent "otherList" array leaves an empty list, and entries for which
                    // getJsonObjectAt returns null are skipped, so three entries with one null
                    // give a list of two.
                    for (int i = 0; i < otherArray.length(); i++) {
                        JsonObject otherObj = JsonUtils.getJsonObjectAt(otherArray, i);
                        if (otherObj != null) {
                            Article relatedArticle = new Article();
                            relatedArticle.setArticleId(JsonUtils.getString(otherObj, "articleId"));
                            relatedArticle.setTitle(JsonUtils.getString(otherObj, "title"));
                            relatedArticle.setTitlePicture(JsonUtils.getString(otherObj, "titlePicture"));
                            relatedArticle.setReadCount(JsonUtils.getInt(otherObj, "readCount"));
                            relatedArticle.setAuthorName(JsonUtils.getString(otherObj, "authorName"));
                            relatedArticle.setAvatar(JsonUtils.getString(otherObj, "avatar"));
                            // Each related item is marked type 1 whatever its JSON says, because
                            // this block runs only for video replies.
                            relatedArticle.setType(1);
                            otherList.add(relatedArticle);
                        }
                    }
                }
                article.setOtherList(otherList);
            }

            // Comments are parsed for both article types, and a missing "commentList" still sets
            // an empty list, never null.
            ArrayList<Article.ArticleComment> commentList = new ArrayList<>();
            JsonArray commentArray = JsonUtils.getJsonArray(jObj, "commentList");
            if (commentArray != null) {
                for (int i = 0; i < commentArray.length(); i++) {
                    JsonObject commentObj = JsonUtils.getJsonObjectAt(commentArray, i);
                    if (commentObj != null) {
                        Article.ArticleComment articleComment = new Article.ArticleComment();
                        articleComment.setCommentId(JsonUtils.getString(commentObj, "commentId"));
                        articleComment.setUserId(JsonUtils.getString(commentObj, "userId"));
                        articleComment.setUserType(JsonUtils.getInt(commentObj, "userType"));
                        articleComment.setUserName(JsonUtils.getString(commentObj, "userName"));
                        articleComment.setAvatar(JsonUtils.getString(commentObj, "avatar"));
                        articleComment.setCreateTime(JsonUtils.getString(commentObj, "createtime"));
                        articleComment.setPrideCount(JsonUtils.getInt(commentObj, "prideCount"));
                        articleComment.setContent(JsonUtils.getString(commentObj, "content"));
                        commentList.add(articleComment);
                    }
                }
            }
            article.setCommentList(commentList);

            // Columns and Icd entries are read for text articles only; each is built from an id
            // and a name, and null entries are skipped as in the lists above.
            if (articleType == 0) {
                ArrayList<ArticleColumn> columnList = new ArrayList<>();
                JsonArray columnArray = JsonUtils.getJsonArray(jObj, "columnList");
                if (columnArray != null) {
                    for (int i = 0; i < columnArray.length(); i++) {
                        JsonObject columnObj = JsonUtils.getJsonObjectAt(columnArray, i);
                        if (columnObj != null) {
                            ArticleColumn articleColumn = new ArticleColumn();
                            articleColumn.setColumnId(JsonUtils.getString(columnObj, "columnId"));
                            articleColumn.setColumnName(JsonUtils.getString(columnObj, "columnName"));
                            columnList.add(articleColumn);
                        }
                    }
                }
                article.setColumnList(columnList);

                ArrayList<Icd> icdList = new ArrayList<>();
                JsonArray icdArray = JsonUtils.getJsonArray(jObj, "icdList");
                if (icdArray != null) {
                    for (int i = 0; i < icdArray.length(); i++) {
                        JsonObject icdObj = JsonUtils.getJsonObjectAt(icdArray, i);
                        if (icdObj != null) {
                            Icd icd = new Icd();
                            icd.setIcdId(JsonUtils.getString(icdObj, "icdId"));
                            icd.setIcdName(JsonUtils.getString(icdObj, "icdName"));
                            icdList.add(icd);
                        }
                    }
                }
                article.setIcdList(icdList);
            }

            // Reached only when every step above ran without a JsonException; the server's msg is
            // passed through unchanged.
            notifySuccess(method, msg, article);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
            // Parse errors are reported with code 2001 and an empty message, the same code
            // handleFailure uses for every server error but one.
            notifyFailure(method, "", 2001);
        }
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        // The server code "IB7A01" maps to 2002, which lets callers tell it apart; every other
        // code becomes 2001, and the server's msg is kept in both cases.
        if ("IB7A01".equals(code)) {
            notifyFailure(method, msg, 2002);
        } else {
            notifyFailure(method, msg, 2001);
        }
    }
}
