/*
 * Turns a weekly schedule JSON object into seven rows, one per day, each holding three time-slot
 * strings. Each row is drawn with a weekday label and three checkable slots. setSchedule replaces
 * the whole data set. getView checks any slot that has text and leaves the others unchecked. Each
 * row is inflated once, and a holder cached in its tag lets later binds skip the view lookups.
 */
package ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenvator.library.R;
import com.zenvator.utils.JsonUtils;

import screenscale.ScreenScaleUtils;

import json.JsonObject;

/**
 * 排期
 */

public class CalendarAdapter extends ArrayAdapter<String[]> {
    /** 周描述 */
    private String[] weekTitles;
    private LayoutInflater inflater;

    public CalendarAdapter(Context context) {
        super(context, R.layout.item_consult_calendar);
        inflater = LayoutInflater.from(context);

        // getView indexes this array by row position, so it must hold at least seven entries, one
        // per day.
        weekTitles = context.getResources().getStringArray(R.array.yb_week_title);
    }

    /**
     * 设置排期
     *
     * @param schedule 排期对象
     */
    public void setSchedule(JsonObject schedule) {
        // Old rows are dropped first, so a null schedule leaves the list empty.
        clear();
        if (schedule != null) {
            for (int day = 0; day < 7; day++) {
                // Day keys are one-based: row 0 reads key "1" and row 6 reads key "7".
                JsonObject dayObject = JsonUtils.getJsonObject(schedule, String.valueOf(day + 1));
                String[] s = new String[3];
                for (int period = 0; period < 3; period++) {
                    // Period keys are also one-based, "1" to "3". They fill array slots 0 to 2,
                    // which getView shows in the morning, afternoon and night views.
                    JsonObject periodObject = JsonUtils.getJsonObject(dayObject, String.valueOf(period + 1));
                    String beginTime = JsonUtils.getString(periodObject, "beginTime");
                    String endTime = JsonUtils.getString(periodObject, "endTime");
                    boolean hasBeginTime = !TextUtils.isEmpty(beginTime);
                    boolean hasEndTime = !TextUtils.isEmpty(endTime);
                    boolean hasTime = hasBeginTime && hasEndTime;
                    // Both ends must be non-empty. For example, beginTime "09:00" with endTime
                    // "12:00" gives "09:00-12:00", while a missing endTime gives "" and that slot
                    // is later shown unchecked.
                    s[period] = hasTime ? beginTime + "-" + endTime : "";
                }
                add(s);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarHolder holder;
        if (convertView == null) {
            holder = new CalendarHolder();
            convertView = inflater.inflate(R.layout.item_consult_calendar, parent, false);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            holder.slotViews = new CheckedTextView[3];
            holder.slotViews[0] = (CheckedTextView) convertView.findViewById(R.id.tv_morning);
            holder.slotViews[1] = (CheckedTextView) convertView.findViewById(R.id.tv_afternoon);
            holder.slotViews[2] = (CheckedTextView) convertView.findViewById(R.id.tv_night);
            convertView.setTag(holder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            // A reused view still carries the holder that was attached when it was first inflated.
            holder = (CalendarHolder) convertView.getTag();
        }
        // 星期名（周一～周日）
        holder.dayText.setText(getContext().getString(R.string.yb_week_param, weekTitles[position]));
        // 一周排期
        String[] values = getItem(position);
        // Each of the three strings fills the slot view at the same index, so row data and slot
        // order must match.
        for (int period = 0; period < 3; period++) {
            // 有时间则选中
            holder.slotViews[period].setChecked(!TextUtils.isEmpty(values[period]));
            // 可预约时间
            holder.slotViews[period].setText(values[period]);
        }

        return convertView;
    }

    /**
     * Caches the day label and the three slot views, so findViewById runs only once per inflated
     * row.
     */
    public class CalendarHolder {
        /** 周 */
        TextView dayText;
        /** 排期 */
        CheckedTextView[] slotViews;
    }
}
