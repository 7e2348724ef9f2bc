/*
 * Adds or removes home-screen shortcuts by broadcasting the launcher install and uninstall actions
 * with the standard shortcut extras. Nothing comes back, so the caller cannot tell whether a
 * launcher acted on the request.
 */
package com.zenvator.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 桌面快捷方式：通过桌面的安装/卸载快捷方式广播添加或删除
 */
public class ShortcutHelper {
    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    /**
     * 删除名为 name 的快捷方式
     */
    public static void removeShortcut(Context context, String name) {
        Intent intent = new Intent(ACTION_UNINSTALL);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // The removal request carries the name, plus a main-action intent limited to this package
        // as the shortcut intent.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName()));
        context.sendBroadcast(intent);
    }

    /**
     * 添加快捷方式，点击时以 extras 打开 target；有 icon 时用它作图标，否则用 iconRes
     */
    public static void createShortcut(Context context, Class<?> target, String name, int iconRes, Bitmap icon, Bundle extras) {
        Intent launch = new Intent(context, target);
        launch.setAction(Intent.ACTION_MAIN);
        // Copies the caller's extras onto the launch intent, so they reach target when the
        // shortcut is tapped.
        launch.putExtras(extras);
        Intent intent = new Intent(ACTION_INSTALL);
        // Asks the launcher not to add a second shortcut with the same name.
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // A bitmap takes precedence over the resource id; iconRes is read only when icon is null.
        if (icon != null) {
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else {
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        }
        context.sendBroadcast(intent);
    }
}
