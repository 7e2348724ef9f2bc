/*
 * Stand-in for JPush's cn.jpush.android.service.JCommonService (JPush is not served here): the
 * service the app declares for JPush to run in; it does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
