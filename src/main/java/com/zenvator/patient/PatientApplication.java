/*
 * Sets up the patient app at start. After the base setup, it initialises MsgManager and stores in
 * UserConfig a display name for each message type, plus an icon for some types, for the message
 * screens to read. The two overrides report which screen is main and which starts the app.
 */
package com.zenvator.patient;

import android.app.Activity;

import com.zenvator.base.BaseApplication;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.login.LauncherActivity;

import app.userconfig.UserConfig;
import msg.MsgManager;

/**
 * The patient app: its main screen is HomeActivity, its start LauncherActivity.
 */
public class PatientApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MsgManager.getInstance().init(this);
        initMsgTypes();
    }

    /** The names and icons of the kinds of message (bizType), as the message screens show them. */
    private void initMsgTypes() {
        UserConfig session = UserConfig.getInstance();
        // types and names are parallel arrays of 19 entries, where types[i] pairs with names[i]
        // (for example type 3 with msg_hz). A new type needs its string at the same index, or the
        // pairs shift or the loop runs past the end of names.
        int[] types = {2, 3, 4, 5, 7, 8, 11, 20, 21, 22, 23, 24, 25, 26, 27, 28, 30, 31, 34};
        int[] names = {R.string.msg_sz, R.string.msg_hz, R.string.msg_mz, R.string.msg_ly, R.string.msg_gx,
                R.string.msg_system, R.string.msg_doctor_notice, R.string.msg_report, R.string.msg_txfw,
                R.string.msg_yygh, R.string.msg_gmcp, R.string.msg_fzhz, R.string.msg_jgtz, R.string.msg_fjzl,
                R.string.msg_presc, R.string.msg_order, R.string.msg_pkg, R.string.msg_visit, R.string.msg_reserve};
        for (int i = 0; i < types.length; i++) {
            session.putMsgName(types[i], getString(names[i]));
        }
        // Only six types get an icon here; no avatar resource is stored for the rest.
        session.putAvatarRes(2, R.drawable.yb_msg_zx);
        session.putAvatarRes(4, R.drawable.yb_msg_mz);
        session.putAvatarRes(5, R.drawable.yb_msg_ly);
        session.putAvatarRes(8, R.drawable.icon_msg_fk);
        session.putAvatarRes(20, R.drawable.yb_msg_bgjd);
        session.putAvatarRes(22, R.drawable.yb_msg_yygh);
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
