/*
 * Stores an article or cancels its store state, chosen once by the constructor flag, which picks
 * both the endpoint and the success message.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;

import com.zenvator.library.R;

public class ArticleStore extends ApiRequest<Void> {
    private boolean storeAction;

    public ArticleStore(Context context, boolean isStore) {
        super(context, "ip_port", "api-web/", isStore ? "v33/%s/article/article/store" : "v33/%s/article/article/store/cancle", true);
        storeAction = isStore;
    }

    public void putArticleId(String articleId) {
        addParam("articleId", articleId);
    }

    @Override
    protected void onSuccess(String code, String value, String method, String msg) {
        // storeAction true shows the stored message and false the cancel message; the server's msg
        // is dropped on success but kept on failure.
        notifySuccess(method, getString(storeAction ? R.string.yb_store_success : R.string.yb_store_cancel_success), null);
    }

    @Override
    protected void handleFailure(String code, String value, String method, String msg) {
        notifyFailure(method, msg, 2001);
    }
}
