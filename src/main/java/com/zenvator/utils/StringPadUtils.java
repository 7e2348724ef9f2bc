/*
 * Pads strings on the left or right to a target length. The public methods return null for a null
 * string, treat an empty pad as a single space, and return a string already at or beyond the
 * target unchanged. They repeat a single character when the pad is one character and the gap is at
 * most 8192. Otherwise they cycle through the pad text.
 */
package com.zenvator.utils;

import android.text.TextUtils;

/**
 * String's pad utilities
 */
public class StringPadUtils {

	private static String padLeftWithChar(String str, int count, char padChar) {
		if (str == null) {
			return null;
		}

		int repeat = count - str.length();
		if (repeat <= 0) {
			return str;
		}

		// Delegating back does not loop, because padLeft only calls here when the gap is at most
		// 8192.
		if (repeat > 8192) {
			return padLeft(str, count, String.valueOf(padChar));
		}

		return repeatChar(padChar, repeat).concat(str);
	}

	public static String padLeft(String str, int count, String padStr) {
		if (str == null) {
			return null;
		}

		if (TextUtils.isEmpty(padStr)) {
			padStr = " ";
		}

		int padStrLen = padStr.length();
		int repeat = count - str.length();
		if (repeat <= 0) {
			return str;
		}

		if (padStrLen == 1 && repeat <= 8192) {
			return padLeftWithChar(str, count, padStr.charAt(0));
		}
		
		// For example, padLeft("7", 3, "abc") needs 2 characters and gives "ab7", while
		// padLeft("7", 5, "ab") cycles to "abab7".
		if (repeat == padStrLen) {
			return padStr.concat(str);
		} else if (repeat < padStrLen) {
			return padStr.substring(0, repeat).concat(str);
		} else {
			char[] padding = new char[repeat];
			char[] padChars = padStr.toCharArray();
			for (int i = 0; i < repeat; i++) {
				padding[i] = padChars[i % padStrLen];
			}
			return new String(padding).concat(str);
		}
	}

	private static String repeatChar(char ch, int repeat) {
		if (repeat <= 0) {
			return "";
		}

		char[] buf = new char[repeat];
		for (int i = repeat - 1; i >= 0; i--) {
			buf[i] = ch;
		}
		return new String(buf);
	}

	private static String padRightWithChar(String str, int count, char padChar) {
		if (str == null) {
			return null;
		}

		int repeat = count - str.length();
		if (repeat <= 0) {
			return str;
		}

		// Mirrors padLeftWithChar: padRight only calls here when the gap is at most 8192, so this
		// branch does not loop back.
		if (repeat > 8192) {
			return padRight(str, count, String.valueOf(padChar));
		}

		return str.concat(repeatChar(padChar, repeat));
	}

	public static String padRight(String str, int count, String padStr) {
		if (str == null) {
			return null;
		}

		if (TextUtils.isEmpty(padStr)) {
			padStr = " ";
		}

		int padStrLen = padStr.length();
		int repeat = count - str.length();
		if (repeat <= 0) {
			return str;
		}

		if (padStrLen == 1 && repeat <= 8192) {
			return padRightWithChar(str, count, padStr.charAt(0));
		}

		// The pad is cut or cycled from its start, so padRight("7", 5, "ab") gives "7abab".
		if (repeat == padStrLen) {
			return str.concat(padStr);
		} else if (repeat < padStrLen) {
			return str.concat(padStr.substring(0, repeat));
		} else {
			char[] padding = new char[repeat];
			char[] padChars = padStr.toCharArray();
			for (int i = 0; i < repeat; i++) {
				padding[i] = padChars[i % padStrLen];
			}
			return str.concat(new String(padding));
		}
	}

}
