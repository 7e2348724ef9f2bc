/*
 * Builds a one-off report of app and device identity. It goes to the immediate reporter with up to
 * four retries, and when serialized it reads the session's app key and context together with
 * Android build fields.
 */
package com.netease.nrtc.appinfo;

import android.os.Build;

import com.netease.nrtc.device.DeviceInfo;
import com.netease.nrtc.engine.impl.SessionInfo;
import com.netease.nrtc.utility.SystemUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import json.JsonException;
import json.JsonObject;

public class AppInfoEvent extends AbsEvent {
    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public int retryCount() {
        return 4;
    }

    @Override
    public void extraJson(JsonObject json) throws JsonException {
        json.put("app_key", SessionInfo.appKey);
        json.put("sdk_ver", "5.2.1");
        // "Android" and the release name are joined with no separator, so a release of "9" is sent
        // as "Android9".
        json.put("platform", "Android" + Build.VERSION.RELEASE);
        json.put("compat_id", DeviceInfo.getInstance(SessionInfo.context).getCompatId());
        json.put("app_name", DeviceInfo.getInstance(SessionInfo.context).getAppName());
        json.put("pkg_name", DeviceInfo.getInstance(SessionInfo.context).getPackageName());
        // os_ver carries the numeric API level as text, while platform above carries the release
        // name.
        json.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("system", SystemUtils.getSystemInfo());
    }
}
