package com.zenvator.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.zenvator.patient.ui.login.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.model.DoctorInfo;
import app.userconfig.UserConfig;
import digest.Md5Digest;
import stub.server.StubServer;

/**
 * Starts the stub server on a free loopback port and points the app's stored addresses at it.
 */
public abstract class AppTestSupport {

    /** The seeded test account's user id. */
    protected static final String USER = "10001";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // the app's crash handler ends in System.exit; the test runner keeps its own
        Thread.setDefaultUncaughtExceptionHandler(null);
        server = StubServer.start(0);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter());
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
        // screens left open stop laying out: an image or reply that arrives late (Glide, a socket)
        // must not start a layout pass after this test's application is gone
        for (Activity activity : opened) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    private final List<Activity> opened = new ArrayList<>();

    /** Keeps every activity the test opens. */
    private class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            opened.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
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
        config.putString("password", Md5Digest.digestUtf8Hex("123456"));
        config.putBoolean("PrivacyPolicyAgreed", true);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent home = waitForStarted(HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** The seeded user's home is organisation 20001; some jobs start from the personal home. */
    protected HomeActivity startPersonalHome() {
        JSONObject user = user();
        user.put("homeId", "0");
        user.put("homeName", "我的首页");
        return startHome();
    }

    /** The seeded user's record in the stub server's store. */
    protected JSONObject user() {
        return server.store().findUserById(USER);
    }

    /** Runs the read holding the store's lock, which the stub server holds while it answers. */
    protected <T> T store(Supplier<T> read) {
        synchronized (server.store()) {
            return read.get();
        }
    }

    /** The seeded user's balance in the stub server's store. */
    protected BigDecimal balance() {
        return store(() -> server.store().balance(USER));
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has queued, then clicks the view. */
    protected static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the app to start the activity and sets it up. */
    protected static <T extends Activity> T open(Class<T> activity, Intent[] started) {
        started[0] = waitForStarted(activity);
        return Robolectric.buildActivity(activity, started[0]).setup().get();
    }

    /** Waits for the app to start a screen of the class and sets it up. */
    protected static <T extends Activity> T started(Class<T> screen) {
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    /** Hands the result the callee finished with back to the caller that started it. */
    protected static void handBack(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected static void back(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        handBack(caller, screen.getIntent(), screen);
    }

    /** Clicks the row of a list as a finger would. */
    protected static void clickRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The rows of a list, its header views aside. */
    protected static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Waits until the list of the id on the screen shows this many rows, and returns it. */
    protected static ListView waitForRows(Activity screen, int listId, int rows) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    protected static String doctorName(ListView list, int position) {
        return ((DoctorInfo) list.getAdapter().getItem(position)).getName();
    }
}
