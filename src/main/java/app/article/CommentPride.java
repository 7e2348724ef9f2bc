/*
 * Sends a pride request for one comment id and ignores the reply body. Success is reported with
 * the server message, and every failure is reported with code 2001.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;

public class CommentPride extends ApiRequest<Void> {

    public CommentPride(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/article/comment/pride", true);
    }

    public void putCommentId(String commentId) {
        addParam("commentId", commentId);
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
