/*
 * Parses and formats times for display, always in the Asia/Shanghai zone whatever the device zone
 * is. Stored values are mostly 17-digit yyyyMMddHHmmssSSS strings read by parseTimestamp, plus
 * yyyy-MM-dd dates read by parseDateOrDefault. The format methods parse with these and render
 * through formatTime. formatRelativeTime picks a label by asking isToday, isYesterday,
 * isWithinLastWeek and isThisYearBeforeNow in that order, each on a fresh Calendar from
 * getCalendar. Parse failures are logged and become empty strings or caller defaults, except in
 * parseWithPattern.
 */
package com.zenvator.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenvator.library.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Used by every formatter and Calendar here; reassigning it changes every result.
     */
    public static TimeZone shanghaiTimeZone = TimeZone.getTimeZone("Asia/Shanghai");

    /**
     * True only for a past instant in the current calendar year; any later instant returns false.
     */
    private static boolean isThisYearBeforeNow(long when) {
        Calendar now = getCalendar();
        int thisYear = now.get(Calendar.YEAR);
        now.setTimeInMillis(when);
        int givenYear = now.get(Calendar.YEAR);
        return thisYear == givenYear && when < System.currentTimeMillis();
    }

    public static boolean isToday(long when) {
        Calendar now = getCalendar();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH);
        int thisDay = now.get(Calendar.DAY_OF_MONTH);
        now.setTimeInMillis(when);
        int givenYear = now.get(Calendar.YEAR);
        int givenMonth = now.get(Calendar.MONTH);
        int givenDay = now.get(Calendar.DAY_OF_MONTH);
        return thisYear == givenYear && thisMonth == givenMonth && thisDay == givenDay;
    }

    /**
     * Steps back one day before reading the fields, so month and year boundaries hold: on the
     * first of a month, yesterday is the last day of the previous month.
     */
    private static boolean isYesterday(long when) {
        Calendar now = getCalendar();
        now.add(Calendar.DAY_OF_MONTH, -1);
        int yesterdayYear = now.get(Calendar.YEAR);
        int yesterdayMonth = now.get(Calendar.MONTH);
        int yesterdayDay = now.get(Calendar.DAY_OF_MONTH);
        now.setTimeInMillis(when);
        int givenYear = now.get(Calendar.YEAR);
        int givenMonth = now.get(Calendar.MONTH);
        int givenDay = now.get(Calendar.DAY_OF_MONTH);
        return yesterdayYear == givenYear && yesterdayMonth == givenMonth && yesterdayDay == givenDay;
    }

    /**
     * Unlike the other parsers, lets ParseException reach the caller.
     */
    public static long parseWithPattern(final String pattern, final String dateString) throws ParseException {
        SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.CHINA);
        parser.setTimeZone(shanghaiTimeZone);
        return parser.parse(dateString).getTime();
    }

    public static String formatTime(final String pattern, long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        formatter.setTimeZone(shanghaiTimeZone);
        return formatter.format(date);
    }

    /**
     * Hours 0-11 give the first title, 12-16 the second and 17-23 the third, so 16:59 gives the
     * second and 17:00 the third. The array needs at least three entries.
     */
    private static String getScheduleTitleByHour(Context context, long timestamp) {
        String[] scheduleTitle = context.getResources().getStringArray(R.array.yb_schedule_title);
        Calendar cal = getCalendar();
        cal.setTimeInMillis(timestamp);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return scheduleTitle[0];
        } else if (hour < 17) {
            return scheduleTitle[1];
        } else {
            return scheduleTitle[2];
        }
    }

    /**
     * Only the codes "1", "2" and "3" map to titles; null or anything else gives an empty string,
     * which formatScheduleDate treats as failure.
     */
    private static String getScheduleTitleByCode(Context context, String schedule) {
        String[] scheduleTitle = context.getResources().getStringArray(R.array.yb_schedule_title);
        String schedualName;
        if ("1".equals(schedule))
            schedualName = scheduleTitle[0];
        else if ("2".equals(schedule))
            schedualName = scheduleTitle[1];
        else if ("3".equals(schedule))
            schedualName = scheduleTitle[2];
        else
            schedualName = "";
        return schedualName;
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(shanghaiTimeZone);
    }

    /**
     * Round-trips now through yyyy-MM-dd to drop the time of day, giving Shanghai midnight today
     * in milliseconds.
     */
    public static long todayStartMillis() {
        String date = formatDate(System.currentTimeMillis());
        return parseDateOrDefault(date, 0);
    }

    /**
     * Produces the 17-digit form that parseTimestamp reads back.
     */
    public static String getNowTimestamp() {
        return formatTimestamp(System.currentTimeMillis());
    }

    /**
     * The input length picks the pattern: 8 for yyyyMMdd, 10 for yyyy-MM-dd, 17 for the full
     * timestamp. Another length, an unknown schedule code or a parse failure gives an empty
     * string. Otherwise the result is yyyy-MM-dd, two spaces and the title, so an 8-digit date
     * with schedule "2" gives that date and the second title.
     */
    public static String formatBookTime(Context context, String input, String schedule) {
        String format;
        String d = null;
        switch (input.length()) {
            case 8:
                format = "yyyyMMdd";
                break;
            case 10:
                format = "yyyy-MM-dd";

                break;
            case 17:
                format = "yyyyMMddHHmmssSSS";
                break;
            default:
                format = "";
                break;
        }
        try {
            if (!TextUtils.isEmpty(format)) {
                String scheduleTitle = getScheduleTitleByCode(context, schedule);
                if (!TextUtils.isEmpty(scheduleTitle)) {
                    d = formatDate(parseWithPattern(format, input)) + "  " + scheduleTitle;
                }
            }
        } catch (ParseException e) {
            Logger.printStackTrace(e);
        }
        return d != null ? d : "";
    }

    /**
     * Null and unparseable input give defaultValue. DateFormat.parse reads from the start and may
     * leave trailing text, so a date followed by a time parses to that date's midnight.
     */
    public static long parseDateOrDefault(final String dateString, long defaultValue) {
        if (dateString == null) return defaultValue;

        long result;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setTimeZone(shanghaiTimeZone);
        try {
            result = sdf.parse(dateString).getTime();
        } catch (ParseException e) {
            result = defaultValue;
            Logger.printStackTrace(e);
        }
        return result;
    }

    public static String formatDateCompact(long when) {
        return formatTime("yyyyMMdd", when).toString();
    }

    public static String formatDate(long when) {
        return formatTime("yyyy-MM-dd", when).toString();
    }

    public static String normalizeDate(String dateText) {
        String string;
        try {
            long when = parseTimestamp(dateText);
            string = formatTime("yyyy-MM-dd", when).toString();
        } catch (ParseException e) {
            string = "";
            Logger.printStackTrace(e);
        }
        return string;
    }

    public static String formatDateRange(Context context, long startDate, long endDate) {
        return context.getString(R.string.yb_start_to_end, formatDate(startDate), formatDate(endDate));
    }

    public static String formatDateRangeStrings(Context context, String startDate, String endDate) {
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) return "";
        return context.getString(R.string.yb_start_to_end,
                normalizeDate(startDate),
                normalizeDate(endDate));
    }

    /**
     * Each side is formatted to HH:mm on its own, so one malformed value leaves its side blank
     * around the dash.
     */
    public static String formatTimeRange(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return "";
        return formatTimeOfDay(startTime)
                + " - "
                + formatTimeOfDay(endTime);
    }

    public static String formatDateTimeMinute(String timestampStr) {
        try {
            long when = parseTimestamp(timestampStr);
            return formatTime("yyyy-MM-dd HH:mm", when).toString();
        } catch (ParseException e) {
            Logger.printStackTrace(e);
        }
        return "";
    }

    public static String formatYearMonth(long when) {
        return formatTime("yyyy年MM月", when).toString();
    }

    /**
     * Today gives only HH:mm, even when dateOnly is set. Otherwise the day part is the yesterday
     * literal, then the weekday name for two to six days back, then MM-dd for earlier this year,
     * then yyyy-MM-dd. Future instants outside today get the full date, because the week and year
     * checks need a past time.
     */
    public static String formatRelativeTime(long when, boolean dateOnly) {
        String timeStr = formatTime("HH:mm", when).toString();
        if (DateUtils.isToday(when)) {
            return timeStr;
        }
        String dayStr;
        if (DateUtils.isYesterday(when)) {
            dayStr = "昨天";
        } else if (isWithinLastWeek(when)) {
            dayStr = formatWeekday(when);
        } else {
            if (isThisYearBeforeNow(when)) {
                dayStr = formatTime("MM-dd", when).toString();
            } else {
                dayStr = formatDate(when);
            }
        }
        if (dateOnly) {
            return dayStr;
        }
        return dayStr + " " + timeStr;
    }

    public static String formatRelativeTimeString(String timestampStr, boolean dateOnly) {
        try {
            long when = parseTimestamp(timestampStr);
            return formatRelativeTime(when, dateOnly);
        } catch (ParseException e) {
            Logger.printStackTrace(e);
        }
        return "";
    }

    public static String formatTimeOfDay(String timestampStr) {
        try {
            long when = parseTimestamp(timestampStr);
            return formatTime("HH:mm", when).toString();
        } catch (ParseException e) {
            Logger.printStackTrace(e);
        }
        return "";
    }

    /**
     * Reports null as a ParseException rather than a NullPointerException, so the callers' catch
     * blocks cover it too.
     */
    private static long parseTimestamp(final String timestampString) throws ParseException {
        if (timestampString == null) throw new ParseException("Unparseable date: " + "null", 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        sdf.setTimeZone(shanghaiTimeZone);
        return sdf.parse(timestampString).getTime();
    }

    public static long parseTimestampOrDefault(final String timestampString, long defaultValue) {
        try {
            return parseTimestamp(timestampString);
        } catch (ParseException e) {
            Logger.printStackTrace(e);
            return defaultValue;
        }
    }

    public static String formatTimestamp(long timestamp) {
        return formatTime("yyyyMMddHHmmssSSS", timestamp);
    }

    /**
     * With showMinute the result is yyyy-MM-dd HH:mm. Without it, the result is the date, two
     * spaces and a title chosen by hour, so 09:30 picks the first title.
     */
    public static String formatDateWithSchedule(Context context, String input, boolean showMinute) {
        if (showMinute) {
            return formatDateTimeMinute(input);
        } else {
            try {
                long dateInLong = parseTimestamp(input);
                return formatTime("yyyy-MM-dd", dateInLong).toString()
                        + "  "
                        + getScheduleTitleByHour(context, dateInLong);
            } catch (ParseException e) {
                Logger.printStackTrace(e);
            }
            return "";
        }
    }

    public static String formatMonthDay(long when) {
        return formatTime("EMM-dd", when).toString();
    }

    public static String formatWeekday(long when) {
        return formatTime("EEEE", when).toString();
    }

    /**
     * The lower bound is midnight six days ago, so the window spans today and the six days before
     * it, excluding that exact midnight and anything not before now.
     */
    private static boolean isWithinLastWeek(long when) {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long weekAgo = calendar.getTimeInMillis();
        long now = System.currentTimeMillis();
        return when > weekAgo && when < now;
    }
}
