/*
 * Expands bytes into booleans, one per bit.
 */
package com.netease.nimlib.util;

/**
 * bit工具类<br>
 */
public class BitUtils {

    /**
     * 逐bit转换byte为boolean数组
     */
    public static boolean[] toBooleanArray(final byte[] bytes) {
        boolean[] bits = new boolean[bytes.length * 8];
        int bitIndex = 0;
        // Bits go least significant first: byte 0x05 at index i fills positions i*8 to i*8+7 with
        // true, false, true, then five false.
        for (int i = 0; i < bytes.length; i++) {
            for (int j = 0; j <= 7; j++) {
                bits[bitIndex++] = ((bytes[i] & (1 << j)) >> j) == 1;
            }
        }
        return bits;
    }
}
