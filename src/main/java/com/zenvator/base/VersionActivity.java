/*
 * Shows the installed version name from the session and lets the user ask for an update through
 * AppUpdateRequest. Results are reported only as toasts: every success message, and a failure
 * message only when the request code is 2001.
 */
package com.zenvator.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.request.AppUpdateRequest;

import api.ApiRequest;

import com.zenvator.library.R;

/**
 * 版本信息
 */
public class VersionActivity extends BaseActivity {

    private TextView versionText;
    private Button checkButton;

    @Override
    protected void initData() {
        // The label string is followed directly by the version name, with no separator added.
        versionText.setText(getString(R.string.yb_version_description_code) + getSession().getVersionName());
    }

    @Override
    protected void initEvents() {
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request is built on each tap, using the tapped view's context.
                ApiRequest<Void> apiRequest = new AppUpdateRequest(v.getContext(), true);
                apiRequest.setCallback(new ApiRequest.RequestCallback2<Void>() {

                    @Override
                    public void onFailure(String resultCode, String resultMessage, int requestCode) {
                        // Failures with any other request code show nothing on this screen.
                        if(requestCode == 2001){
                            showLongToast(resultMessage);
                        }
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMessage, Void o) {
                        showLongToast(resultMessage);
                    }
                });
                apiRequest.execute(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_version_description, true);
        versionText = (TextView) findViewById(R.id.tvVersionCode);
        checkButton = (Button) findViewById(R.id.btnCheckVersion);
    }
}
