/*
 * Looks up a component class in the app's own manifest through PackageManager and reports whether
 * it is declared, with its process name and provider authority. getComponentState picks the lookup
 * by the class's Android base type and hands the result to ComponentState.applyInfo; isRegistered
 * reads only the found flag.
 */
package com.netease.nimlib.util;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

/**
 * 四大组件工具类
 */

public class ComponentUtils {

    /**
     * 检查activity、service、provider、receiver是否在Manifest.xml中声明
     */
    public static boolean isRegistered(Context context, Class requiredComponentClass) {
        ComponentState componentState = getComponentState(context, requiredComponentClass);
        return componentState.isFound();
    }

    public static ComponentState getComponentState(Context context, Class componentClass) {
        ComponentState componentState = new ComponentState();

        // A null class returns the default state, whose found is false.
        if (componentClass == null) {
            return componentState;
        }
        PackageManager packageManager = context.getPackageManager();
        final int localFlags = 1152;
        ComponentInfo componentInfo = null;
        // The component is always looked up under the calling context's package name paired with
        // the class's full name.
        ComponentName componentName = new ComponentName(context.getPackageName(), componentClass.getName());
        try {
            // The checks run in this order, so a class matches the first base type it extends; a
            // class extending none of them leaves componentInfo null and applyInfo marks it not
            // found.
            if (Service.class.isAssignableFrom(componentClass)) {
                componentInfo = packageManager.getServiceInfo(componentName, localFlags);
            } else if (BroadcastReceiver.class.isAssignableFrom(componentClass)) {
                componentInfo = packageManager.getReceiverInfo(componentName, localFlags);
            } else if (Activity.class.isAssignableFrom(componentClass)) {
                componentInfo = packageManager.getActivityInfo(componentName, localFlags);
            } else if (ContentProvider.class.isAssignableFrom(componentClass)) {
                componentInfo = packageManager.getProviderInfo(componentName, localFlags);
            }
            componentState.applyInfo(componentInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // A class missing from the manifest ends here with found false and every other field
            // at its default.
            componentState.found = false;
        }
        return componentState;
    }

    public static class ComponentState {
        private boolean found = false;
        private boolean enabled;
        private boolean exported;
        private String processName;
        private String authority;
        private String permission;

        public String getProcessName() {
            return processName;
        }

        public String getAuthority() {
            return authority;
        }

        public boolean isFound() {
            return found;
        }

        /**
         * Private, so states are produced only by getComponentState.
         */
        private ComponentState() {

        }

        private void applyInfo(ComponentInfo ci) {
            if (ci == null) {
                found = false;
                return;
            }
            found = true;
            enabled = ci.enabled;
            exported = ci.exported;
            processName = ci.processName;
            // getReceiverInfo returns an ActivityInfo, so receivers take the ActivityInfo branch
            // for their permission; only providers set authority.
            if (ci instanceof ServiceInfo) {
                permission = ((ServiceInfo) ci).permission;
            } else if (ci instanceof ActivityInfo) {
                permission = ((ActivityInfo) ci).permission;
            } else if (ci instanceof ProviderInfo) {
                authority = ((ProviderInfo) ci).authority;
            }
        }
    }
}
