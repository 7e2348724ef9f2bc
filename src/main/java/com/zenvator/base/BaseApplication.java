/*
 * Application base that sets up process-wide services and tracks created activities so it can
 * finish them in bulk, restart or exit. onCreate stores the singleton, initializes LitePal and the
 * push manager with subclass options, saves the previous crash handler and installs itself in its
 * place, then registers for activity lifecycle callbacks. The lifecycle callbacks add activities
 * on create and drop them on destroy, together with any ApiRequest queued for that activity
 * through addActivityTask. The session is built lazily by getSession and feeds the IM login info
 * and hasHome. A static block installs the default SmartRefreshLayout header and footer.
 */
package com.zenvator.base;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.netease.nim.common.DemoCache;
import com.netease.nim.common.NimApplication;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.library.R;
import com.zenvator.utils.Logger;
import com.zenvator.utils.PushNotificationManager;
import com.zenvator.widget.YbRefreshFooter;
import com.zenvator.widget.YbRefreshHeader;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import api.ApiRequest;

import app.userconfig.UserConfig;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 基类
 */
public abstract class BaseApplication extends NimApplication
        implements Thread.UncaughtExceptionHandler, Application.ActivityLifecycleCallbacks {

    /**
     * Guards the bulk loops over activities in the finish, restart and main-check helpers.
     */
    public static final Object lock = new Object();
    public static String processName;
    /**
     * Copied from getInitFlags() in onCreate, so subclasses override that hook rather than setting
     * this field.
     */
    public static int initFlags;
    public PushNotificationManager manager;
    private UserConfig session;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static BaseApplication instance;
    /**
     * Filled in onActivityCreated and emptied in onActivityDestroyed, so it holds created,
     * not-yet-destroyed activities in creation order.
     */
    private List<Activity> activities = new ArrayList<>();
    private List<Service> services = new ArrayList<>();
    private Handler handler;
    /**
     * Requests queued by addActivityTask, each tied to an activity through getActivity(); they
     * leave the queue when that activity resumes or is destroyed.
     */
    private List<ApiRequest> activityTasks = new ArrayList<>();

    static {
        // Runs once at class load, before any layout is inflated, so every SmartRefreshLayout
        // without its own header gets a YbRefreshHeader with primary colors colorPrimary and
        // white.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new YbRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new YbRefreshFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        LitePal.initialize(this);

        processName = getPackageName();
        initFlags = getInitFlags();
        manager = PushNotificationManager.getInstance();
        manager.init(this, getInitOption());

        // The previous handler must be read before this object is installed; otherwise
        // defaultHandler would point back to this.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        handler = new Handler();

        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    protected int getInitOption() {
        return 0;
    }

    protected int getInitFlags() {
        return 0;
    }

    /**
     * Passed to UserConfig.init only on the first getSession call, so overriding this and
     * isUseRemoteConfig matters only before the session is first built.
     */
    protected boolean isUseLoginCache() {
        return false;
    }

    protected boolean isUseRemoteConfig() {
        return false;
    }

    public UserConfig getSession() {
        if (session == null) {
            session = UserConfig.getInstance();
            session.init(this, isUseLoginCache(), isUseRemoteConfig());
        }
        return session;
    }

    public abstract Class<? extends Activity> getMainActivityClass();

    public abstract Class<? extends Activity> getLaunchActivityClass();

    /**
     * Returns IM credentials only when both userId and userImid are stored, passing the im id as
     * both LoginInfo arguments and caching its lowercase form as the account; otherwise it returns
     * null.
     */
    @Override
    protected LoginInfo getLoginInfo() {
        String userId = getSession().getUserValue("userId");
        String imId = getSession().getUserValue("userImid");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(imId)) {
            DemoCache.setAccount(imId.toLowerCase());
            return new LoginInfo(imId, imId);
        } else {
            return null;
        }
    }

    /**
     * Reads four push keys from manifest meta-data, each defaulting to "" when absent; if the
     * package lookup fails, the config is returned with those fields left unset.
     */
    @Override
    protected MixPushConfig buildMixPushConfig() {
        MixPushConfig config = new MixPushConfig();
        ApplicationInfo ai;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            config.xmAppId = ai.metaData.getString("XM_APP_ID", "");
            config.xmAppKey = ai.metaData.getString("XM_APP_KEY", "");
            config.xmCertificateName = ai.metaData.getString("XM_CERTIFICATE_NAME", "");
            config.hwCertificateName = ai.metaData.getString("HW_CERTIFICATE_NAME", "");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printStackTrace(e);
        }
        return config;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Marks the first queued request for the resumed activity with setFirst(true) and the rest
     * with false, then removes all of them. Example: with A and B queued for this activity and C
     * for another, A gets true, B false, and only C stays queued.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (!activityTasks.isEmpty()) {
            List<ApiRequest> tasks = new ArrayList<>();
            boolean first = true;
            for (ApiRequest task : activityTasks) {
                if (task.getActivity().equals(activity)) {
                    task.setFirst(first);
                    first = false;
                    tasks.add(task);
                }
            }
            activityTasks.removeAll(tasks);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Drops the activity's queued requests before forgetting the activity, so no request outlives
     * its screen in the queue.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!activityTasks.isEmpty()) {
            List<ApiRequest> tasks = new ArrayList<>();
            for (ApiRequest task : activityTasks) {
                if (task.getActivity().equals(activity)) {
                    tasks.add(task);
                }
            }
            activityTasks.removeAll(tasks);
        }
        activities.remove(activity);
    }

    /**
     * Compares classes, not instances, so every activity of the argument's class survives,
     * including other instances. Entries are not removed here; they leave the list through
     * onActivityDestroyed.
     */
    public void finishOtherActivities(Activity activity) {
        synchronized (lock) {
            for (Activity _activity : activities) {
                if (activity.getClass() == _activity.getClass()) {
                    continue;
                }
                _activity.finish();
            }
        }
    }

    public boolean isMainActivityRunning() {
        synchronized (lock) {
            for (Activity activity : activities) {
                if (getMainActivityClass() == activity.getClass()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps activities whose class name matches getMainActivityClass(); if no main activity is
     * tracked, every activity is finished.
     */
    public void goBackToMain() {
        Logger.info("YibaoBaseApplication", "goBackToMain");
        synchronized (lock) {
            for (Activity activity : activities) {
                if (getMainActivityClass().getName().equals(activity.getClass().getName())) {
                    continue;
                }
                activity.finish();
            }
        }
    }

    /**
     * Clears both lists right after finishing and stopping, so later onActivityDestroyed calls
     * find nothing left to remove.
     */
    public void finishAll() {
        synchronized (lock) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
            for (Service service : services) {
                service.stopSelf();
            }
            services.clear();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // handleCrash returns true for every throwable, so this branch runs: the one-second sleep
        // lets the toast from handleCrash appear, then exitApp(0) ends the process.
        if (handleCrash(throwable) || defaultHandler == null) {
            // 异常已处理，延时后退出应用
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.printStackTrace(e);
            }
            exitApp(0);
        } else {
            // 默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Any flag finishes all activities and stops services; only flag 0 also unregisters the
     * callbacks and kills the process.
     */
    public void exitApp(int flag) {
        finishAll();
        if (flag == 0) {
            this.unregisterActivityLifecycleCallbacks(this);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Shows the toast now and runs exitApp(flag) one second later on the handler created in
     * onCreate, so it must not be called before onCreate.
     */
    public void exitWithDelay(final int flag, @StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitApp(flag);
            }
        }, 1000);
    }

    public boolean hasHome() {
        return !TextUtils.isEmpty(getSession().getHome().getHomeId());
    }

    public void addActivityTask(ApiRequest task) {
        activityTasks.add(task);
    }

    /**
     * Login info is cleared before the launch activity starts, so it opens signed out.
     * FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the Application context.
     */
    public void restartApp() {
        getSession().clearLoginInfo();
        synchronized (lock) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
        Intent intent = new Intent(this, getLaunchActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        for (Service service : services) {
            service.stopSelf();
        }
        services.clear();
    }

    /**
     * The toast runs on a fresh thread given its own looper by Looper.prepare and loop, since
     * Toast needs a looper on its thread. Null also returns true, so the process always exits
     * through uncaughtException.
     */
    private boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return true;
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(BaseApplication.this, R.string.yb_app_exception_exit_toast, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        ex.printStackTrace();
        return true;
    }

}
