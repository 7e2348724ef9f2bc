/*
 * isValid runs three checks in order and stops at the first failure: the regex, the birth date
 * taken from the eight characters at indexes 6 to 13, and the check character computed from the
 * first 17 digits. Because the regex runs first, the substring and the digit arithmetic later only
 * ever see 17 digits plus one more character.
 */
package com.zenvator.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks mainland resident identity numbers: 18 characters (17 digits and a check character),
 * a real birth date from 1900 up to today, and the ISO 7064 MOD 11-2 check character.
 */
public class IdCardValidator {

    private static final Pattern ID_PATTERN = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idNumber) {
        if (TextUtils.isEmpty(idNumber) || !ID_PATTERN.matcher(idNumber).matches()) {
            return false;
        }
        return isBirthDateValid(idNumber.substring(6, 14))
                && Character.toUpperCase(idNumber.charAt(17)) == checkCode(idNumber);
    }

    private static boolean isBirthDateValid(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects an impossible month or day instead of rolling it over. The
        // date may equal today but not lie after it.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            return Integer.parseInt(birth.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static char checkCode(String idNumber) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 is 0 to 10, one slot per entry of CHECK_CODES; a remainder of 2 gives 'X'.
        // isValid upper-cases the last character, so 'x' also matches.
        return CHECK_CODES[sum % 11];
    }
}
