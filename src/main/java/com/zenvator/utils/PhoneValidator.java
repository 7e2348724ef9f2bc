/*
 * Regex checks that return false for null or empty input. The mobile check takes an 11-digit
 * number whose second digit is 3 to 9. The landline check takes 0, then two or three more area
 * digits, an optional hyphen and seven or eight digits.
 */
package com.zenvator.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks mainland phone numbers.
 */
public class PhoneValidator {

    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern LANDLINE_PATTERN = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && PHONE_PATTERN.matcher(number).matches();
    }

    public static boolean isLandline(String number) {
        return !TextUtils.isEmpty(number) && LANDLINE_PATTERN.matcher(number).matches();
    }
}
