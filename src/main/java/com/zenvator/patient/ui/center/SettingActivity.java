/*
 * Routes each settings row to another screen and handles logout. onClick compares the clicked view
 * with the stored row fields, so each field must be assigned in initViews before initEvents
 * attaches the listener. The two policy rows open LoadUrlActivity with a title and a fixed page
 * address. Logout only goes ahead after the confirmation dialog's positive button.
 */
package com.zenvator.patient.ui.center;

import app.dialog.MessageDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zenvator.base.BaseActivity;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.base.VersionActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.ui.register.ValidCodeActivity;

import app.userapi.SessionExpiredTask;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    //修改密码
    private View resetPwdRow;
    //意见反馈
    private View feedbackRow;
    //当前版本
    private View versionRow;
    //退出登录
    private View exitButton;
    //隐私政策
    private View privacyPolicyRow;
    //用户协议
    private View userAgreementRow;

    @Override
    protected void initViews() {
        showTitle(R.string.yb_setting, true);

        versionRow = findViewById(R.id.ll_version);
        resetPwdRow = findViewById(R.id.ll_reset_pwd);
        feedbackRow = findViewById(R.id.ll_feedback);
        privacyPolicyRow = findViewById(R.id.ll_privacy_policy);
        userAgreementRow = findViewById(R.id.ll_user_agreement);
        exitButton = findViewById(R.id.tv_exit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        versionRow.setOnClickListener(this);
        resetPwdRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        privacyPolicyRow.setOnClickListener(this);
        userAgreementRow.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity rather than by ID; a view that is none of the six fields
        // falls through and does nothing.
        if (v == versionRow) {
            startActivity(new Intent(this, VersionActivity.class));
        } else if (v == resetPwdRow) {
            Intent intent = new Intent(this, ValidCodeActivity.class);
            intent.putExtra("type", "RESETPW");
            startActivity(intent);
        } else if (v == feedbackRow) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (v == privacyPolicyRow) {
            // Both policy rows share LoadUrlActivity and differ only in the title string and page
            // address passed as extras.
            Intent intent = new Intent(this, LoadUrlActivity.class);
            intent.putExtra("title", getString(R.string.yb_privacy_policy));
            intent.putExtra("url", "https://docs.example/h5/app/agreement.html");
            startActivity(intent);
        } else if (v == userAgreementRow) {
            Intent intent = new Intent(this, LoadUrlActivity.class);
            intent.putExtra("title", getString(R.string.yb_user_agreement));
            intent.putExtra("url", "https://docs.example/h5/app/user_agreement.html");
            startActivity(intent);
        } else if (v == exitButton) {
            MessageDialog.showTwoButtons(this, getString(R.string.yb_tips), getString(R.string.yb_logout_content),
                    getString(R.string.yb_cancel), getString(R.string.yb_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel button also arrives here; only BUTTON_POSITIVE logs out,
                            // and any other button leaves the session untouched.
                            if (which == DialogInterface.BUTTON_POSITIVE){
                                // The toast is shown first because the app restart right after
                                // ends this screen.
                                showLongToast(R.string.yb_logout_success);
                                //退出登录
                                new SessionExpiredTask(SettingActivity.this).execute(false);
                                //云信sdk登出
                                NIMClient.getService(AuthService.class).logout();
                                // The restart comes after both the local session task and the
                                // messaging SDK's AuthService logout have been started.
                                getBaseApp().restartApp();
                            }
                        }
                    });
        }
    }
}
