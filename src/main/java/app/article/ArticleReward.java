package app.article;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.library.R;

public class ArticleReward extends ApiRequest<String> {

    public ArticleReward(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/article/reward", true);
    }

    public void putRewardParams(String articleId, String authorId, int authorType, String price) {
        putString("articleId", articleId);
        putString("authorId", authorId);
        putInt("authorType", authorType);
        putString("price", price);
    }

    @Override
    protected void handleResult(String code, String value, String method, String msg) {
        notifySuccess(method, getString(R.string.yb_reward_success), null);
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
