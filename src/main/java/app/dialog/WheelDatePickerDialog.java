/*
 * Shows a three-wheel year/month/day picker limited to a date range and reports the chosen date as
 * epoch milliseconds. A single Calendar holds the current selection from construction onward.
 * Every wheel change writes into it, and then updateMonths and updateDays rebuild the month and
 * day wheels from it, so their choices stay between the start and end dates. Month fields follow
 * Calendar's 0-based MONTH, while the labels read 1 to 12. Every dismissal is routed through
 * onClick, which reports the date only when the confirm button caused it and then forwards to any
 * dismiss listener set from outside.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenvator.library.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.StringPadUtils;
import com.zenvator.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 滚轮日期选择器
 */
public class WheelDatePickerDialog extends Dialog implements WheelPicker.OnItemSelectedListener, View.OnClickListener {

    // 起始时间（年月日）
    private int startYear;
    /**
     * startMonth and endMonth are 0-based Calendar.MONTH values; startDay and endDay are days of
     * the month.
     */
    private int startMonth;
    private int startDay;
    // 结束时间（年月日）
    private int endYear;
    private int endMonth;
    private int endDay;

    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private WheelPicker dayPicker;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * The working selection: set in the constructor, then changed in place by every wheel event
     * and clamp.
     */
    private Calendar calendar = DateUtils.getCalendar();

    private DateSelectedListener dateListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * @param millis  上次日期
     */
    public static void showDatePicker(Context context, String millis,
                                      DateSelectedListener listener) {
        // The lower bound is parsed from a fixed string with 0L as the fallback value; the upper
        // bound is the start of today, which is also the fallback passed when parsing the given
        // date string.
        long minLimitMillis = DateUtils.parseDateOrDefault("1900-01-01", 0L);
        long maxLimitMillis = DateUtils.todayStartMillis();
        long timeMillis = DateUtils.parseDateOrDefault(millis, maxLimitMillis);

        showWithRange(context, minLimitMillis, maxLimitMillis, timeMillis, listener);
    }

    /**
     * @param minLimitMillis 最早时间，默认 1900-01-01
     * @param maxLimitMillis 最晚时间，默认当前日期
     * @param timeMillis     上次时间
     */
    private static void showWithRange(Context context, long minLimitMillis, long maxLimitMillis,
                                      long timeMillis, DateSelectedListener listener) {
        WheelDatePickerDialog dialog = new WheelDatePickerDialog(context,
                minLimitMillis, maxLimitMillis, timeMillis);
        dialog.setOnDateSelectedListener(listener);
        dialog.show();
    }


    /**
     * @param minLimitMillis 最早时间
     * @param maxLimitMillis 最晚时间
     * @param defaultMillis  上次时间
     */
    private WheelDatePickerDialog(Context context, long minLimitMillis, long maxLimitMillis,
                                  long defaultMillis) {
        super(context, R.style.YbDialogStyle);

        // The same calendar splits both bounds into year, month and day, so after the second step
        // it holds maxLimitMillis.
        calendar.setTimeInMillis(minLimitMillis);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);

        calendar.setTimeInMillis(maxLimitMillis);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);

        // If the default is outside the range, the calendar keeps maxLimitMillis from the step
        // above and the picker opens on the end date.
        if (defaultMillis >= minLimitMillis &&
                defaultMillis <= maxLimitMillis) {
            calendar.setTimeInMillis(defaultMillis);
        }
    }

    private void setListeners() {
        yearPicker.setOnItemSelectedListener(this);
        monthPicker.setOnItemSelectedListener(this);
        dayPicker.setOnItemSelectedListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void setOnDateSelectedListener(DateSelectedListener listener) {
        this.dateListener = listener;
    }

    @Override
    public void onItemSelected(WheelPicker picker, int position) {
        int id = picker.getId();
        // Year positions count from startYear, so position 5 with a 1900 start selects 1905; the
        // month is then clamped to the new year's range before the days are rebuilt.
        if (id == R.id.wheel_date_picker_year) {
            calendar.set(Calendar.YEAR, startYear + position);
            updateMonths();
            updateDays();
        } else if (id == R.id.wheel_date_picker_month) {
            // Only in the start year can the month list begin after January, so only there is the
            // position offset by startMonth; in any other year, including the end year, the
            // position is the 0-based month itself.
            int year = calendar.get(Calendar.YEAR);
            // 月份时，需要先更新月份，再更新天数
            if (year == startYear) {
                setCalendarMonth(startMonth + position);
            } else {
                setCalendarMonth(position);
            }
            updateDays();
        } else if (id == R.id.wheel_date_picker_day) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // Day positions are offset from the month's first day, or from startDay in the start
            // month, matching the list that updateDays built.
            int minDay = calendar.getActualMinimum(Calendar.DATE);
            // 最小
            if (year == startYear && month == startMonth) {
                minDay = startDay;
            }
            calendar.set(Calendar.DATE, minDay + position);
        }
    }


    private void initYears() {
        yearPicker.setMaximumWidthText("0000");
        monthPicker.setMaximumWidthText("00");
        dayPicker.setMaximumWidthText("00");

        int year = calendar.get(Calendar.YEAR);
        List<String> yearData = new ArrayList<>();
        // One label per year from startYear to endYear inclusive, each with the localized year
        // suffix; the selected position is the calendar year's offset from startYear.
        for (int i = startYear; i <= endYear; i++) {
            yearData.add(i + getContext().getString(R.string.yb_year));
        }
        yearPicker.setData(yearData);
        yearPicker.setSelectedItemPosition(year - startYear);

        // Months are rebuilt before days because updateMonths may move the month, which changes
        // how many days are available.
        updateMonths();
        updateDays();
    }

    private void findViews() {
        cancelButton = findViewById(R.id.b_negative);
        confirmButton = findViewById(R.id.b_positive);
        yearPicker = findViewById(R.id.wheel_date_picker_year);
        monthPicker = findViewById(R.id.wheel_date_picker_month);
        dayPicker = findViewById(R.id.wheel_date_picker_day);
    }


    /**
     * Rebuilds the day wheel for the calendar's month and clamps the calendar's day into it. The
     * range is the month's actual days, raised to startDay in the start month and capped at endDay
     * in the end month. With an end date of May 10, a selection of May 25 in that year becomes May
     * 10.
     */
    private void updateDays() {
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DATE);

        // 默认日期范围
        int minDay = calendar.getActualMinimum(java.util.Calendar.DATE);
        int maxDay = calendar.getActualMaximum(java.util.Calendar.DATE);

        // 最小
        if (year == startYear && month == startMonth) {
            minDay = startDay;
            if (day < minDay) {
                day = minDay;
                calendar.set(java.util.Calendar.DATE, day);
            }
        }

        // 最大
        if (year == endYear && month == endMonth) {
            maxDay = endDay;
            if (day > maxDay) {
                day = maxDay;
                calendar.set(java.util.Calendar.DATE, day);
            }
        }


        List<String> dayData = new ArrayList<>();
        for (int i = minDay; i <= maxDay; i++) {
            StringBuilder sb = new StringBuilder();
            // Day numbers are left-padded with spaces to two characters before the day suffix.
            sb.append(StringPadUtils.padLeft(String.valueOf(i), 2, " "));
            sb.append(getContext().getString(R.string.yb_day));
            dayData.add(sb.toString());
        }
        dayPicker.setData(dayData);
        // Re-selects the month wheel with the same offset rule as onItemSelected; both callers of
        // updateMonths run this method right after it, so this is the month position the wheel
        // keeps.
        if (year == startYear) {
            monthPicker.setSelectedItemPosition(month - startMonth);
        } else {
            monthPicker.setSelectedItemPosition(month);
        }
        // The position is the offset from the list's first day: day 12 in a list starting at 1 is
        // position 11.
        dayPicker.setSelectedItemPosition(day - minDay);
    }

    /**
     * Rebuilds the month wheel for the calendar's year and clamps the calendar's month into range.
     * minMonth and maxMonth are 1-based label numbers, hence the minus one when comparing with or
     * writing the 0-based calendar month. With endMonth 4 (May) in the end year, a selected
     * October (9) moves to May through setCalendarMonth.
     */
    private void updateMonths() {
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);

        // 默认月份范围(月份为外部从 1~12)
        int minMonth = 1;
        int maxMonth = 12;

        List<String> monthData = new ArrayList<>();

        // 最小
        if (year == startYear) {
            minMonth = startMonth + 1;
            if (month < minMonth - 1) {
                month = minMonth - 1;
                setCalendarMonth(month);
            }
        }

        // 最大
        if (year == endYear) {
            maxMonth = endMonth + 1;
            if (month > maxMonth - 1) {
                month = maxMonth - 1;
                setCalendarMonth(month);
            }
        }

        for (int i = minMonth; i <= maxMonth; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringPadUtils.padLeft(String.valueOf(i), 2, " "));
            sb.append(getContext().getString(R.string.yb_month));
            monthData.add(sb.toString());
        }
        monthPicker.setData(monthData);
        monthPicker.setSelectedItemPosition(month - minMonth);
    }

    /**
     * 日期超出该月天数导致月份进位时，重新设置月份，并把日期设为该月的最大值
     */
    private void setCalendarMonth(int month) {
        // For a non-leap year starting on January 31: setting month 1 gives February 31, which
        // reads back as March 3. The month is then set to 1 again (February 3) and the day to
        // February's maximum, giving February 28.
        calendar.set(Calendar.MONTH, month);
        if (calendar.get(Calendar.MONTH) != month) {
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        }
    }


    @Override
    public void dismiss() {
        onClick(cancelButton);
    }

    /**
     * Installs the wrapper through the superclass setter, because this class overrides
     * setOnDismissListener to only store the outside listener. The wrapper reports the date on
     * confirm and then forwards to that stored listener.
     */
    @Override
    public void onClick(final View v) {
        // 选中事件
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //确定
                if (v == confirmButton &&
                        dateListener != null) {
                    // The value keeps the time of day of the milliseconds the calendar was last
                    // set from, because the wheels only change date fields.
                    dateListener.onDateSelected(calendar.getTimeInMillis());
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        super.dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_wheel_date_picker);

        // Outside touches do not close the picker.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // findViews must come before initYears, which fills the wheels; setListeners attaches the
        // handlers only after the wheels hold their data.
        findViews();
        initYears();
        setListeners();
    }

    public interface DateSelectedListener {
        void onDateSelected(long date);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Stores the listener instead of installing it, so it is called from the wrapper that
        // onClick installs at each dismissal.
        this.dismissListener = listener;
    }
}
