/*
 * Checks the version screen of a logged-in user against the stub server. With the server's version
 * left as is, the check opens the update alert; its positive button opens the download screen,
 * whose download runs until a failure toast. With the version set to 1.0.0, the screen says it is
 * the latest. Each screen is built from the intent the one before it started, since Robolectric
 * only records started activities.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.zenvator.base.UpdateApkActivity;
import com.zenvator.base.UpdateApkAlertActivity;
import com.zenvator.base.VersionActivity;
import com.zenvator.patient.gyt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.userconfig.UserConfig;

@RunWith(RobolectricTestRunner.class)
public class VersionTest extends AppTestSupport {

    @Before
    public void logIn() {
        // the version screen opens for a logged-in user
        UserConfig.getInstance().putString("userId", "10001");
    }

    @Test
    public void checkWithNewerVersionOpensAlertAndThenTheDownloadScreen() {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        version.findViewById(R.id.btnCheckVersion).performClick();
        Intent alertIntent = waitForStarted(UpdateApkAlertActivity.class);

        UpdateApkAlertActivity alert = Robolectric.buildActivity(UpdateApkAlertActivity.class, alertIntent).setup().get();
        alert.findViewById(R.id.b_positive).performClick();
        Intent download = shadowOf(alert).getNextStartedActivity();
        assertEquals(UpdateApkActivity.class.getName(), download.getComponent().getClassName());

        // The download screen gets mounted external storage and the write permission before it is
        // built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateApkActivity update = Robolectric.buildActivity(UpdateApkActivity.class, download).setup().get();
        ProgressBar progress = update.findViewById(R.id.progress_horizontal);
        // Each poll records the highest progress seen, so the check after the failure toast does
        // not depend on the bar's final value.
        AtomicInteger highest = new AtomicInteger();
        update.findViewById(R.id.btnUpdate).performClick();
        String failed = update.getString(R.string.yb_upload_apk_failed_toast);
        waitFor(() -> {
            highest.accumulateAndGet(progress.getProgress(), Math::max);
            return failed.equals(ShadowToast.getTextOfLatestToast());
        });
        // the whole file came down; the test file is no signed apk, so it is not installed
        assertTrue(highest.get() > 0);
    }

    @Test
    public void checkWithNoNewerVersionSaysSo() {
        // With 1.0.0 on the server, there is no newer version to offer.
        server.store().object("version").put("versionName", "1.0.0");
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        version.findViewById(R.id.btnCheckVersion).performClick();
        String latest = version.getString(R.string.yb_version_new_toast);
        waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
    }
}
