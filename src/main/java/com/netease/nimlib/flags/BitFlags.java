package com.netease.nimlib.flags;

public class BitFlags {

    /**
     * 从long字段中获取第1位标识是否开启
     * @param value long字段
     * @return 第1位标识是否开启
     */
    public static boolean isFlag1Set(long value) {
        return isMaskSet(value, 0x01);
    }

    /**
     * 从long字段中获取第2位标识是否开启
     * @param value long字段
     * @return 第2位标识是否开启
     */
    public static boolean isFlag2Set(long value) {
        return isMaskSet(value, 0x01 << 1);
    }

    /**
     * 设置long字段中的第1位标识
     * @param value long字段
     * @param flag1 第1位是否设置
     * @return 已设置的long字段
     */
    public static long setFlag1(long value, boolean flag1) {
        return updateFlags(value, flag1, 0x01);
    }

    /**
     * 设置long字段中的第2位标识
     * @param value long字段
     * @param flag2 第2位是否设置
     * @return 已设置的long字段
     */
    public static long setFlag2(long value, boolean flag2) {
        return updateFlags(value, flag2, 0x01 << 1);
    }

    /**
     * 更新LONG字段
     * @param flags LONG字段
     * @param flag 是否有这个标志的flag
     * @param mask 掩码
     * @return 新的LONG字段
     */
    private static long updateFlags(long flags, boolean flag, long mask) {

        if (flag) {
            flags |= mask;
        } else {
            flags &= ~mask;
        }

        return flags;
    }

    /**
     * 是否满足掩码
     * @param flags flags
     * @param mask 掩码
     * @return 结果
     */
    private static boolean isMaskSet(long flags, long mask) {
        return (flags & mask) != 0;
    }
}
