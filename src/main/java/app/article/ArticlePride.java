/*
 * Sends a pride request for one article, whose id putArticleId sets. The reply body is ignored,
 * success passes the server message with no data, and every failure reports code 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;

public class ArticlePride extends ApiRequest<Void> {

    public ArticlePride(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/article/pride", true);
    }

    public void putArticleId(String articleId) {
        addParam("articleId", articleId);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        notifySuccess(method, msg, null);
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
