/*
 * Lets the user write a comment on one article and send it. The article id comes from the
 * launching intent. The send button rejects empty text and posts the comment. On success the
 * screen returns the created comment to its caller and closes; on failure it stays open and shows
 * the server message.
 */
package com.zenvator.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.article.CommentAdd;
import app.model2.Article;
import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;

/**
 * 资讯--发表评论
 */
public class ArticleCommentActivity extends BaseActivity {
    private EditText commentInput;
    private ImageView backView;
    private ImageView sendView;
    private String articleId;

    @Override
    protected void initData() {
        // Stored for the send handler, which posts each comment against this id.
        articleId = getIntent().getStringExtra("articleId");
    }

    @Override
    protected void initEvents() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = commentInput.getText().toString();
                // Only null or zero-length input is rejected; text made only of spaces is still
                // sent.
                if (TextUtils.isEmpty(content)) {
                    showLongToast(R.string.yb_input_comment_please);
                    return;
                }
                CommentAdd commentAdd = new CommentAdd(view.getContext());
                commentAdd.putCommentContent(articleId, content);
                commentAdd.setCallback(new ApiRequest.RequestCallback2<Article.ArticleComment>() {
                    @Override
                    public void onFailure(String returnCode, String returnInfo, int httpCode) {
                        showLongToast(returnInfo);
                    }

                    @Override
                    public void onSuccess(String returnCode, String returnInfo, Article.ArticleComment data) {
                        showLongToast(returnInfo);
                        // The caller receives the created comment under the "commentBean" extra
                        // together with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("commentBean", data);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                commentAdd.execute(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_comment;
    }

    @Override
    protected void initViews() {
        // Reuses the title bar's left and right image views as the cancel and send buttons, making
        // both visible and giving them their own icons.
        showTitle(R.string.yb_send_comment, false);
        backView = findViewById(R.id.ivLeft);
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(R.drawable.yb_title_cancel_selector);
        sendView = findViewById(R.id.ivRight);
        sendView.setVisibility(View.VISIBLE);
        sendView.setImageResource(R.drawable.yb_article_public_selector);
        commentInput = findViewById(R.id.et_comment);
    }
}
