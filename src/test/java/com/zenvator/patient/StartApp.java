/*
 * Starts the stub server and walks the app from its launcher against it, following each activity
 * the current one starts for about three seconds. It then prints the visible texts of the last
 * screen and saves its drawing as target/screen.png. The session's three port keys are filled from
 * the yb_custom_port array, in order, before the launcher is built. The server is stopped in a
 * finally block even when a step throws.
 */
package com.zenvator.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.login.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.userconfig.UserConfig;
import stub.server.StubServer;

/**
 * The README's start command (not a test): the stub server on the port of yb_custom_port, the app
 * from its launcher activity pointed at it (the CUSTOM environment), then what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Clears any default uncaught-exception handler set earlier in this process.
        Thread.setDefaultUncaughtExceptionHandler(null);
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            UserConfig config = ((PatientApplication) RuntimeEnvironment.getApplication()).getSession();
            String[] custom = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.yb_custom_port);
            config.putString("ip_port", custom[0]);
            config.putString("user_port", custom[1]);
            config.putString("user_security_port", custom[2]);
            Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Runs 100 rounds of idling the main looper and sleeping 30 ms, about 3 s in all. In
            // any round where the current activity has started another, that one is built and
            // becomes current, so a chain of screens is followed.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("started: " + next.getComponent().getClassName());
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
            }
            System.out.println("screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Bitmap.createBitmap rejects a zero size, so each side is at least 1 even if the
            // decor view was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first. A view that is not visible hides its whole subtree, and empty
     * texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
