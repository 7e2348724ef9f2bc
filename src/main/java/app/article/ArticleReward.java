/*
 * Sends a reward for an article: putRewardParams adds the article id, author id, author type and
 * price, and the reply body is ignored. Success reports a local string resource instead of the
 * server's message, while failures keep the server message with code 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.library.R;

public class ArticleReward extends ApiRequest<String> {

    public ArticleReward(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/article/reward", true);
    }

    public void putRewardParams(String articleId, String authorId, int authorType, String price) {
        addParam("articleId", articleId);
        addParam("authorId", authorId);
        addIntParam("authorType", authorType);
        addParam("price", price);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        notifySuccess(method, getString(R.string.yb_reward_success), null);
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
