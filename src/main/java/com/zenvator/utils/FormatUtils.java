/*
 * Turns raw strings and numbers into display text: two-decimal prices, masked phone numbers,
 * priced-or-free labels, times-or-unlimited labels, sex labels and two-digit counters. It also
 * offers lenient number parsers. These parsers log a NumberFormatException through Logger and fall
 * back to a default instead of throwing. The label helpers build on the parsers and on Context
 * string resources.
 */
package com.zenvator.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import com.zenvator.library.R;

import java.text.DecimalFormat;

public class FormatUtils {
    /**
     * 格式化小数保留2位
     */
    public static String formatDecimal(float number){
        // DecimalFormat's default half-even rounding applies, and the output always has two
        // fraction digits; for example, 3.5f gives "3.50".
        return new DecimalFormat("#0.00").format(number);
    }
    /**
     * 格式化小数保留2位,价格精度,参数1。格式化后以00结尾的只取整数部分。  例:57.00-->57
     */
    public static String formatPrice(float number){
        String numStr= formatDecimal(number);
        // Cutting the last three characters removes the separator and both zeros, so "57.00"
        // becomes "57", while "57.10" keeps its decimals.
        if(numStr.endsWith("00")){
            return numStr.substring(0, numStr.length() - 3);
        }else {
            return numStr;
        }
    }
    /**
     *
     * @param index  从全部项节点下选择第几个
     */
    public static String getArrayItem(Context context,@ArrayRes int items,int index){
        //控錯
        String[] itemArray = context.getResources().getStringArray(items);
        // An out-of-range index, negative ones included, gives an empty string instead of
        // throwing.
        if(index<0||index>=itemArray.length)
            return "";
        else
            return itemArray[index];
    }
    /**
     * 手机号脱敏函数
     * @param phoneNum  手机号
     * @return 只留前三位和后两位
     */
    public static String maskPhoneNumber(String phoneNum){
        // A null number throws; numbers of five or fewer characters are returned unmasked.
        if (phoneNum.length() <= 5){
            return phoneNum;
        } else {
            // The mask is always 13 stars whatever the input length, so "12345678901" becomes
            // "123*************01".
            return phoneNum.substring(0, 3) + "*************" + phoneNum.substring(phoneNum.length() - 2);
        }
    }

    public static String formatOrFree(Context context, String priceString,
                                            @StringRes int formattedString) {
        return formatOrDefault(context, priceString, formattedString, R.string.yb_free);
    }

    public static String formatOrDefault(Context context, String value,
                                            @StringRes int formattedStringRes, @StringRes int defaultStringRes) {
        // Empty input gives an empty string. Any value that parses to zero, such as "0.00", picks
        // the default resource. Otherwise the original text, not the parsed float, fills the
        // format argument. Unparsable text yields an empty string.
        if (TextUtils.isEmpty(value)) return "";

        try {
            float floatPrice = Float.parseFloat(value);
            if (floatPrice == 0) {
                return context.getString(defaultStringRes);
            } else {
                return context.getString(formattedStringRes, value);
            }
        } catch (NumberFormatException exception) {
            Logger.printStackTrace(exception);
        }

        return "";
    }
    public static String generateRequestId() {
        // Values range from "req0" to "req9999" without zero padding, and repeats are possible.
        int req_code = (int)(Math.random()*10000);
        return "req" + req_code;
    }

    public static String formatTimes(Context context, String times) {
        return formatTimesOrUnlimited(context, times, R.string.yb_param_times);
    }

    public static String formatTimesOrUnlimited(Context context, String times, @StringRes int formattedStringRes) {
        if (TextUtils.isEmpty(times)) return "";

        try {
            int intTimes = Integer.parseInt(times);
            // -1 is the only value mapped to the unlimited label; other integers fill the format
            // with the original text.
            if (intTimes == -1) {
                return context.getString(R.string.yb_limitless_times);
            } else {
                return context.getString(formattedStringRes, times);
            }
        } catch (NumberFormatException exception) {
            Logger.printStackTrace(exception);
        }

        return "";
    }

    public static String formatTwoDigits(long num) {

        // Pads to at least two digits, so 5 gives "05" and 123 stays "123".
        return new DecimalFormat("#00").format(num);
    }


    public static float parseFloatOrDefault(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) return defaultValue;

        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException exception) {
            Logger.printStackTrace(exception);
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) return defaultValue;

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            Logger.printStackTrace(exception);
            return defaultValue;
        }
    }

    /**
     * 百分数（可带 %），如 "95%" 或 "95" 得 95，无法解析时为 0
     */
    public static int parsePercent(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        // For example, " 95.5% " is trimmed to "95.5", loses its percent sign and rounds to 96.
        return Math.round(parseFloatOrDefault(value.trim().replace("%", ""), 0));
    }



    public static int toCents(String dollarsString) {
        // Math.round absorbs float error in the product, so "12.34" yields 1234; empty or
        // unparsable text yields 0.
        return Math.round(parseFloatOrDefault(dollarsString, 0) * 100);
    }

    public static String formatSex(Context context, String sex) {
        // Only "0" and "1" are recognized; null or any other code gives an empty string.
        if ("0".equals(sex)) {
            return context.getString(R.string.yb_sex_female);
        } else if ("1".equals(sex)) {
            return context.getString(R.string.yb_sex_male);
        }
        return "";
    }
}
