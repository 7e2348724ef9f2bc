package com.zenvator.utils;

import java.math.BigDecimal;

public class FloatCalc {
    /**
     * 精确的浮点数加法运算
     *
     * @param aFlo 需要相加的第一个float
     * @param bFlo 需要相加的第二个float
     * @return 两个float数相加所得到的精确float结果
     */
    public static float add2(float aFlo, float bFlo) {
        BigDecimal b1 = new BigDecimal(Float.toString(aFlo));
        BigDecimal b2 = new BigDecimal(Float.toString(bFlo));
        return (float) b1.add(b2).doubleValue();
    }

    /**
     * 精确的浮点数减法运算
     *
     * @param aFlo 需要相减的第一个float
     * @param bFlo 需要相减的第二个float
     * @return 两个float数相减所得到的精确float结果
     */
    public static float subtract2(float aFlo, float bFlo) {
        BigDecimal b1 = new BigDecimal(Float.toString(aFlo));
        BigDecimal b2 = new BigDecimal(Float.toString(bFlo));
        return (float) b1.subtract(b2).doubleValue();
    }

}
