package com.zenvator.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.zenvator.patient.ui.login.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.userconfig.UserConfig;
import digest.Base64Encoder;
import stub.server.StubServer;

/**
 * Starts the stub server on a free loopback port and points the app's stored addresses at it.
 */
public abstract class AppTestSupport {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // the app's crash handler ends in System.exit; the test runner keeps its own
        Thread.setDefaultUncaughtExceptionHandler(null);
        server = StubServer.start(0);
        // UserConfig is a process-wide singleton: each test gets the new application's database
        UserConfig config = ((PatientApplication) RuntimeEnvironment.getApplication()).getSession();
        Field database = UserConfig.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(config, null);
        config.init(RuntimeEnvironment.getApplication(), false, false);
        config.putString("ip_port", server.baseUrl());
        config.putString("user_port", server.baseUrl());
        config.putString("user_security_port", server.baseUrl());
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        // what the app still has running ends in this test, not in the next one (whose application is new)
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests finish on background threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                // one message at a time, so the condition sees each step
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Waits for the app to start an activity of the given class, and returns its intent. */
    protected static Intent waitForStarted(Class<? extends Activity> activity) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = app.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The app's start for the seeded test account (13800000001 / 123456, already logged in once):
     * LauncherActivity logs in by itself and opens HomeActivity, which is returned set up.
     */
    protected HomeActivity startHome() {
        server.store().object("version").put("versionName", "1.0.0");
        UserConfig config = UserConfig.getInstance();
        config.putString("userCode", "13800000001");
        config.putString("extcode", "86");
        config.putString("password", Base64Encoder.digestUtf8Hex("123456"));
        config.putBoolean("PrivacyPolicyAgreed", true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent home = waitForStarted(HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }
}
