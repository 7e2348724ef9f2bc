/*
 * Keeps the encoded mid record as a string in the application's default shared preferences.
 * Because isAvailable returns true unconditionally, save always reaches writeMid here, and this
 * store is the last one loadFirstValid tries. Reads and writes use the same key from
 * DeviceHelper.decodeString, so the two must stay in step.
 */
package device.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * 基于sharedPreferences实现的mid存储类
 */
final class SharedPrefsMidStorage extends MidStorage {

    public SharedPrefsMidStorage(Context context) {
        super(context);
    }

    /**
     * 将mid数据从sharedPreferences中读出来
     */
    @Override
    protected final String readMid() {
        // Locking on this instance keeps a read from running between another thread's edit and
        // commit on the same object.
        synchronized (this) {
            Log.i("MID", "read mid from sharedPreferences");
            // 获取默认的DefaultSharedPreferences，默认名字="包名"_preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // 获取xml文件中对应key的值，如果不存在就返回null
            return prefs.getString(DeviceHelper.decodeString(""), null);
        }
    }

    /**
     * 判断当前存储mid信息的文件SharedPreferences是否可用<br>
     * SharedPreferences基于xml文件存储，一套程序的所有xml文件都被存放在了/data/data/包名/shared_prefs目录中，<br>
     * 对于data目录，app不需要获取sd卡写权限，因此该目录可用
     */
    @Override
    protected final boolean isAvailable() {
        return true;
    }

    /**
     * 将mid数据存储到sharedPreferences中
     *
     * @param midInfo 完整的mid信息，包   IMEI+MAC+MID
     */
    @Override
    protected final void writeMid(String midInfo) {
        // Same lock as readMid, so one instance never reads and writes at the same time.
        synchronized (this) {
            Log.i("MID", "write mid to sharedPreferences");
            // 获取到默认的DefaultSharedPreferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            // 获取到编辑器
            SharedPreferences.Editor editor = prefs.edit();
            // 存储对应的键值对
            editor.putString(DeviceHelper.decodeString(""), midInfo);
            // 确认提交修改
            editor.commit();
        }
    }

}
