/*
 * Checks the launcher's paths against the stub server. With the server's version set to 1.0.0, the
 * launcher goes to login or, with a stored login, logs in and opens home; without that change it
 * opens the update alert. A stored login is the phone number, country code, MD5 hex of the
 * password and the privacy-policy flag in the UserConfig singleton, which the tests also read
 * back. The last test goes from login to the debug screen and checks the environment it stores.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenvator.base.DebugActivity;
import com.zenvator.base.UpdateApkAlertActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.login.LauncherActivity;
import com.zenvator.patient.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.userconfig.UserConfig;
import digest.Md5Digest;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    private UserConfig config() {
        return UserConfig.getInstance();
    }

    /**
     * Stores the password only as the MD5 hex of its UTF-8 bytes. 123456 logs in; 654321 is
     * answered with the server's error message.
     */
    private void storeLogin(String password) {
        config().putString("userCode", "13800000001");
        config().putString("extcode", "86");
        config().putString("password", Md5Digest.digestUtf8Hex(password));
        config().putBoolean("PrivacyPolicyAgreed", true);
    }

    @Test
    public void startWithoutLoginChecksVersionCopiesDatabaseAndOpensLogin() {
        // Setting version 1.0.0 keeps the update alert from interrupting, which every path to
        // login or home here relies on.
        server.store().object("version").put("versionName", "1.0.0");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitForStarted(LoginActivity.class);
        // The database file exists once the launcher has reached login.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("yb_02.db").exists());
    }

    @Test
    public void newerVersionOnServerShowsUpdateAlert() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent alert = waitForStarted(UpdateApkAlertActivity.class);
        assertTrue(alert.hasExtra("version_model"));
    }

    @Test
    public void storedLoginLogsInAndOpensHome() {
        server.store().object("version").put("versionName", "1.0.0");
        storeLogin("123456");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitForStarted(HomeActivity.class);
        // The user id and home id come from the server's login reply, saved into the session.
        assertEquals("10001", config().getUserValue("userId"));
        assertEquals("20001", config().getHome().getHomeId());
    }

    @Test
    public void wrongStoredPasswordGoesBackToLoginWithServerMessage() {
        server.store().object("version").put("versionName", "1.0.0");
        storeLogin("654321");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitForStarted(LoginActivity.class);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginScreenOpensDebugScreenWhichStoresTheChosenEnvironment() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_debug).performClick();
        Intent debug = shadowOf(login).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class, debug).setup();
        ListView list = controller.get().findViewById(R.id.list);
        // The row at position 5 is expected to store the yb_custom_port values and close the debug
        // screen, as the asserts below show.
        shadowOf(list).performItemClick(5);
        String[] custom = controller.get().getResources().getStringArray(R.array.yb_custom_port);
        assertEquals(custom[0], config().getUserValue("ip_port"));
        assertEquals(custom[1], config().getUserValue("user_port"));
        assertTrue(controller.get().isFinishing());
    }
}
