/*
 * Dialog-styled activity announcing a new version from the "version_model" extra and offering
 * cancel or update. The message starts with a lead-in chosen by whether the version is important
 * ("1"), followed by the description with each '|' turned into a line break. Cancel exits the app
 * for an important version or records the version code as ignored, update opens UpdateApkActivity
 * with the same model, and both then finish. initViews reads the theme's window enter and exit
 * animations so that finish can apply them, and onNewIntent rebuilds the text when a new Intent
 * reaches an existing instance.
 */
package com.zenvator.base;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.VersionModel;

import com.zenvator.library.R;

/**
 * 更新程序前台提醒
 */
public class UpdateApkAlertActivity extends BaseActivity implements View.OnClickListener{

    private TextView contentText;
    private Button cancelButton, updateButton;
    private int enterAnim, exitAnim;
    private VersionModel versionModel;

    @Override
    public void finish() {
        super.finish();
        // Uses the animation ids read in initViews. If the theme defines none, both are 0, which
        // means no transition animation.
        overridePendingTransition(enterAnim, exitAnim);//配置的动画
    }
    @Override
    protected void initData() {
        versionModel = (VersionModel) getIntent().getSerializableExtra("version_model");
        StringBuilder builder = new StringBuilder();
        if("1".equals(versionModel.getIsImportant())){
            builder.append(getString(R.string.yb_new_version_type_103_content));
        } else {
            builder.append(getString(R.string.yb_new_version_type_other_content));
        }
        // For example "Fix A|Fix B" appears as two lines after the lead-in.
        builder.append(versionModel.getDescription().replace("|", "\n"));
        contentText.setText(builder.toString());
    }

    @Override
    protected void initEvents() {
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like cancel, so it also exits or records the ignored version.
        cancelButton.performClick();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.b_negative){// 忽略此版本 or 取消
            if("1".equals(versionModel.getIsImportant())){
                getBaseApp().exitWithDelay(0, R.string.yb_version_low_toast);
            }else{
                // The optional version is only recorded as ignored. The finish below still closes
                // the dialog.
                getSession().putString("ignoreVersionKey", versionModel.getVersionCode());
            }
        }else if(v.getId() == R.id.b_positive){// 立即更新
            Intent intent = new Intent(UpdateApkAlertActivity.this, UpdateApkActivity.class);
            // The key differs from this screen's own: UpdateApkActivity reads "versionModel".
            intent.putExtra("versionModel", versionModel);
            startActivity(intent);
        }
        // Every click on either button ends by closing this dialog.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that getIntent in initData sees the new extras instead of
        // the old model.
        setIntent(intent);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void initViews() {
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // Resolves the theme's window animation style resource. 0 is returned when it is absent.
        int windowAnimationStyleResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // Reads the enter and exit animations from that style, in the order the attributes are
        // listed.
        typedArray = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        enterAnim = typedArray.getResourceId(0, 0);
        exitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        View btnBar = (View) findViewById(R.id.llayoutButtom);
        //初始化对话框按钮
        cancelButton = (Button) findViewById(R.id.b_negative);
        updateButton = (Button) findViewById(R.id.b_positive);
        View lineView = (View) findViewById(R.id.v_line);

        titleText.setText(R.string.yb_new_version);
        cancelButton.setText(R.string.yb_cancel);
        updateButton.setText(R.string.yb_apk_update_content_to_update);
        btnBar.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        updateButton.setBackgroundResource(R.drawable.yb_dialog_right_button_press);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    public boolean shouldSpoofTargetSdk(){
        return true;
    }
}
