/*
 * Stores the encoded mid record in system settings through a helper obtained from the context,
 * under the key returned by DeviceHelper.decodeString. Reads and writes happen only when the
 * WRITE_SETTINGS check passes, because MidStorage.load and save call isAvailable first.
 */
package device.id;

import android.content.Context;
import android.util.Log;

import com.tencent.wxop.stat.common.g_2;

/**
 * 基于设置存储实现的mid存储类
 */
public final class SettingsMidStorage extends MidStorage {
    /**
     * 构造函数
     */
    public SettingsMidStorage(Context context) {
        super(context);
    }

    /**
     * 根据唯一标识读取对应的mid数据
     */
    @Override
    protected final String readMid() {
        // Reads and writes lock on this instance, so a read cannot interleave with a write from
        // another thread on the same object.
        synchronized (this) {
            Log.i("MID", "read mid from Settings.System");
            return g_2.a(this.context).a(DeviceHelper.decodeString(""));
        }
    }

    /**
     * 判断当前存储mid信息的系统设置是否可用<br>
     * 需要判断是否有WRITE_SETTINGS写权限
     */
    @Override
    protected final boolean isAvailable() {
        // When this is false, load returns null and save does nothing for this back end, and
        // loadFirstValid moves on to the file store.
        return DeviceHelper.hasPermission(this.context,
                "android.permission.WRITE_SETTINGS");
    }

    /**
     * 将mid数据存储到系统设置中
     *
     * @param midInfo 完整的mid信息，包含：IMEI+MAC+MID
     */
    @Override
    protected final void writeMid(String midInfo) {
        synchronized (this) {
            Log.i("MID", "write mid to Settings.System");
            g_2.a(this.context).a(DeviceHelper.decodeString(""), midInfo);
        }
    }

}
