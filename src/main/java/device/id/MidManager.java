/*
 * Keeps a single shared manager over three storage back ends, keyed 1 for system settings, 2 for
 * file and 4 for shared preferences. getMidInfo passes those keys in order to loadFirstValid, and
 * the first record whose mid passes DeviceHelper.isValidMid is returned. saveMid builds on that
 * record and hands the same record to every back end's save. The constructor is private, so
 * getInstance is the only way to get a manager.
 */
package device.id;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MID管理类<br>
 * 管理MID存储信息，MID存储方式如下：<br>
 * 1、存储在系统设置中(需要WRITE_SETTINGS权限)<br>
 * 2、存储在文件中<br>
 * 3、存储在sharedPreference中(不需要申请权限)<br>
 * 读取mid时，按以下顺序取第一个合法的mid：<br>
 * 1、首先从系统设置中读取mid<BR>
 * 2、其次从文件中读取mid<br>
 * 3、最后从sharedPreference中读取mid<br>
 * 存储mid时，默认的存储逻辑如下：<br>
 * 1、首先，读取已有的mid信息<br>
 * 2、替换其中的mid，并补全缺失的IMEI和MAC<br>
 * 3、最后，将新的mid信息写入所有存储方式中
 */
public final class MidManager {

    /**
     * 管理员对象
     */
    private static MidManager instance;
    /**
     * 存储方式集合
     */
    private Map<Integer, MidStorage> storages = null;
    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 构造函数<br>
     * 保存上下文信息<br>
     * 将存储方式信息添加到列表中
     */
    private MidManager(Context context) {
        // The context field holds the application context, which lives as long as the process.
        this.context = context.getApplicationContext();

        // The keys here are the mode numbers that getMidInfo passes to loadFirstValid; a mode with
        // no entry is skipped there.
        this.storages = new HashMap<>(3);
        this.storages.put(1, new SettingsMidStorage(context));
        this.storages.put(2, new FileMidStorage(context));
        this.storages.put(4, new SharedPrefsMidStorage(context));
    }

    /**
     * 获取MidManager单例对象
     *
     * @param context 应用程序上下文
     */
    public static synchronized MidManager getInstance(Context context) {
        // The context of the first caller builds the manager; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            instance = new MidManager(context);
        }
        return instance;
    }

    /**
     * 加载第一个存在合法的mid
     *
     * @param modes 获取的顺序集合
     */
    private MidInfo loadFirstValid(List<Integer> modes) {
        if (modes.size() >= 0) {
            for (Integer i : modes) {
                MidStorage storage = this.storages.get(i);
                if (storage != null) {
                    MidInfo info = storage.load();
                    // A back end that is unavailable, holds nothing, or holds an invalid mid is
                    // passed over for the next mode; e.g. without WRITE_SETTINGS, a valid file
                    // record is returned even if shared preferences hold another.
                    if (info != null && DeviceHelper.isValidMid(info.mid)) {
                        return info;
                    }
                }
            }
        }
        // With no valid mid in any back end, a blank record (mid "0", no IMEI or MAC) is returned,
        // which saveMid then fills in.
        return new MidInfo();
    }

    /**
     * 存储mid
     *
     * @param mid 要存储的mid
     */
    public final void saveMid(String mid) {
        // Starting from the loaded record keeps an IMEI and MAC stored earlier, so the device is
        // queried only for missing ones.
        MidInfo midInfo = getMidInfo();
        midInfo.mid = mid;

        // 保证不为空
        if (!DeviceHelper.isNotEmpty(midInfo.imei)) {
            midInfo.imei = DeviceHelper.getImei(this.context);
        }
        if (!DeviceHelper.isNotEmpty(midInfo.macAddress)) {
            midInfo.macAddress = DeviceHelper.getMacAddress(this.context);
        }
        midInfo.timestamp = System.currentTimeMillis();

        // Each storage's save checks its own isAvailable, so a back end that cannot be used is
        // skipped without stopping the others.
        for (Map.Entry<Integer, MidStorage> entry : storages.entrySet()) {
            MidStorage storage = entry.getValue();
            storage.save(midInfo);
        }
    }

    /**
     * 获取完整的midinfo信息
     * mid信息结构为：IMEI + MAC + MID
     */
    public final MidInfo getMidInfo() {
        // The list order 1, 2, 4 sets the read priority: settings first, then file, then shared
        // preferences.
        ArrayList<Integer> arrayOfInteger = new ArrayList<>(
                Arrays.asList(1, 2, 4));
        // 三者存在一个，则取出，若系统中都不存在，则返回一个新的
        return loadFirstValid(arrayOfInteger);
    }

}
