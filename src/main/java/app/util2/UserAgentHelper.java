/*
 * Builds and caches a user-agent string from the app's package name, its version name and the
 * device brand. The first successful call stores the result, and later calls return the cached
 * string without querying the package manager.
 */
package app.util2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import appcontext.ContextHolder;
import app.log.Logger;

/**
 * UserAgent设置帮助类
 */
public final class UserAgentHelper {

    private final static String TAG = "a";

    private static String cachedUserAgent;

    public static String getUserAgent() {
        if (cachedUserAgent != null) return cachedUserAgent;
        try {
            String agent = ContextHolder.getInstance().getContext().getPackageName();
            PackageInfo info = ContextHolder.getInstance().getContext().getPackageManager()
                    .getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(), 0);
            if (info != null) {
                agent += info.versionName;
            }
            String brand = Build.BRAND;
            // Example: package app.demo, version 2.1 and an empty brand give app.demo2.1_other; no
            // separator comes before the version.
            agent += "_" + (TextUtils.isEmpty(brand) ? "other" : brand);
            setUserAgent(agent);
            return cachedUserAgent;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, "getUserAgent() " + e.toString());
        }
        // A failed package lookup caches nothing, so the next call retries; callers must handle a
        // null result.
        return null;
    }

    private static void setUserAgent(String ua) {
        cachedUserAgent = ua;
    }

}
