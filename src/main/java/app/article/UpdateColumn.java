/*
 * Sends a new column selection: putColumnIds turns the given columns into a JSON array of their
 * ids. Success or failure is then reported without reading the reply body.
 */
package app.article;

import android.content.Context;

import api.ApiRequest;
import app.model2.ArticleColumn;

import java.util.ArrayList;

import json.JsonArray;

public class UpdateColumn extends ApiRequest<Void> {

    public UpdateColumn(Context context) {
        super(context, "ip_port", "api-web/", "v33/%s/article/column/updateColumn", true);
    }

    public void putColumnIds(ArrayList<ArticleColumn> articleColumns) {
        JsonArray columnArray = new JsonArray();
        // Ids keep the list's order, and an empty list sends an empty array; a null list throws
        // NullPointerException at this loop.
        for (ArticleColumn articleColumn : articleColumns) {
            columnArray.put(articleColumn.getColumnId());
        }
        addJsonParam("columnStr", columnArray);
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
