/*
 * Renders a fixed grid of 28 cells: seven weekday headers, then three rows of seven period cells.
 * setSchedule flattens seven per-day flag strings into 21 characters in period-major order. A cell
 * gets its period title and the selected color only when its character is '1'; otherwise it shows
 * blank and white. No cell can be selected.
 */
package ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.library.R;

import screenscale.ScreenScaleUtils;

/**
 * 排期
 */

public class ScheduleAdapter extends ArrayAdapter<Character> {
    /** 布局 */
    private LayoutInflater inflater;
    /** 周描述 */
    private String[] weekTitles;
    /** 时间描述 */
    private String[] scheduleTitles;

    public ScheduleAdapter(Context context) {
        super(context, R.layout.item_schedule_horizontal);
        inflater = LayoutInflater.from(context);

        Resources res = context.getResources();
        // 时间：上午、下午、晚上
        scheduleTitles = res.getStringArray(R.array.yb_schedule_title);
        // 周：周一～周日
        weekTitles = res.getStringArray(R.array.yb_week_title);
    }

    @Override
    public Character getItem(int position) {
        // getCount always reports 28, so the list can ask for items before any schedule is set.
        // Returning null here lets getView draw blank cells instead of reading an empty list.
        if (super.getCount() == 0) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * 设置排期
     *
     * @param schedule 排期
     */
    public void setSchedule(String[] schedule) {
        clear();
        if (schedule != null) {
            // [morning(mon, ..., sun), afternoon(mon, ..., sun), night(mon, ..., sun)]
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 7; j++) {
                    // schedule[j] is day j's string, and its character i is the flag for period i.
                    // The loops store it at index i*7+j. For example, index 9 holds period 1 of
                    // day 2. The array needs seven entries, each string at least three characters.
                    add(schedule[j].toCharArray()[i]);
                }
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return false; // 不可选中
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_schedule_horizontal, parent, false);
            ScreenScaleUtils.scaleView(convertView);
        }
        TextView itemTv = (TextView) convertView;
        // The first seven cells form the header row, with one weekday title each.
        if (position < 7) {
            // 表头
            itemTv.setText(weekTitles[position]);
            itemTv.setBackgroundResource(R.color.yb_list_title_gray);
        } else {
            // 排期
            position -= 7;
            Character day = getItem(position);
            if (day != null && day.equals('1')) {
                itemTv.setText(scheduleTitles[position / 7]);
                itemTv.setBackgroundResource(R.color.yb_schedule_selected);
            } else {
                itemTv.setText("");
                itemTv.setBackgroundResource(R.color.yb_white);
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // One header row plus three period rows of seven days, whatever the data size.
        return 7 * 4;
    }
}
