/*
 * Base for the mid back ends. save turns a record into its JSON text, passes it through
 * DeviceHelper.encodeString and hands it to writeMid; load takes readMid's text, passes it through
 * DeviceHelper.decodeString and parses it. Both steps run only when isAvailable returns true, so
 * subclasses supply just raw read, raw write and the availability check.
 */
package device.id;

import android.content.Context;

/**
 * mid存储抽象类
 */
public abstract class MidStorage {
    /**
     * 上下文
     */
    protected Context context = null;

    /**
     * 构造函数
     */
    protected MidStorage(Context context) {
        this.context = context;
    }

    /**
     * 读取mid数据
     */
    protected abstract String readMid();

    /**
     * 写入mid数据
     */
    protected abstract void writeMid(String midInfo);

    /**
     * 判断当前存储mid信息的文件/系统是否可用
     * 判断不同的存储方式是否可用
     */
    protected abstract boolean isAvailable();

    /**
     * 将mid信息保存到文件系统，完整的midInfo=IMEI+MAC+MID
     *
     * @param midInfo mid备份信息，即：IMEI+MAC+MID
     */
    public final void save(MidInfo midInfo) {
        // 若为空，则直接返回
        if (midInfo == null) {
            // A null record writes nothing, leaving any earlier stored value in place.
            return;
        }
        String info = midInfo.toString();
        if (isAvailable()) {
            writeMid(DeviceHelper.encodeString(info));
        }
    }

    /**
     * 从文件系统加载mid信息
     *
     * @return mid备份信息，即：IMEI+MAC+MID
     */
    public final MidInfo load() {
        String info = null;
        if (isAvailable()) {
            info = DeviceHelper.decodeString(readMid());
        }
        // Null comes back when the store is unavailable or the decoded text is null; text that is
        // not valid JSON still yields a default record from MidInfo.parse.
        return (info != null ? MidInfo.parse(info) : null);
    }

}
