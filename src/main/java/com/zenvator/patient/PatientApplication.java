package com.zenvator.patient;

import android.app.Activity;

import com.zenvator.base.BaseApplication;
import com.zenvator.patient.ui.login.LauncherActivity;

import msg.MsgManager;

/**
 * The patient app: its main screen is HomeActivity, its start LauncherActivity.
 */
public class PatientApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MsgManager.getInstance().init(this);
    }

    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return HomeActivity.class;
    }

    @Override
    public Class<? extends Activity> getLaunchActivityClass() {
        return LauncherActivity.class;
    }
}
