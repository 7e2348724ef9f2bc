/*
 * Shows the doctors of one clinic room who can be booked, filtered by a day picked from a
 * horizontal strip above the list. initViews builds the day strip, the doctor list and its empty
 * view. initData reads the organisation, room and clinic ids from the launch intent, registers a
 * broadcast receiver and runs the first load. Every reload goes through loadDoctors, which sends
 * the ids plus the strip's selected date and replaces the whole list on success. Tapping a doctor
 * opens the detail screen for a result, and an OK result closes this screen with OK as well.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import api.ApiRequest;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.DoctorAdapter;

import java.util.Calendar;
import java.util.List;

import app.model.DoctorInfo;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import patientapi.ClinicDoctorListApi;

import screenscale.ScreenScaleUtils;

/**
 * 挂号-筛选出可预约的医生
 */
public class BookRegDoctorListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private DoctorAdapter doctorAdapter;

    /**
     * Read once from the launch intent; orgId, clinicId and roomId go with every doctor query, and
     * orgId, orgName and roomId are also forwarded to the detail screen.
     */
    private String orgId;
    private String orgName;
    private String roomId;
    private String clinicId;

    private RecyclerView dayRecyclerView;
    private DayAdapter dayAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookreg_doctor_list;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            showTitle(title, true);
        }
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        roomId = intent.getStringExtra("roomId");
        clinicId = intent.getStringExtra("clinicId");
        // The receiver is registered here and unregistered in onDestroy; any broadcast with this
        // action reloads the list with the current date filter.
        IntentFilter filter = new IntentFilter();		//添加过滤器
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        registerReceiver(refreshReceiver, filter);
        // Relies on initViews having already created dayAdapter, since loadDoctors reads its
        // selected date; at this point that is today's date.
        loadDoctors(true);
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {		//要为监听器指定一个BroadcastReceiver对象，新建一个广播监听器对象
        @Override
        public void onReceive(Context context, Intent intent) {    //重写onReceive(Context context, Intent intent)方法
            loadDoctors(true);
        }

    };

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes false, while the initial load, broadcasts and day taps
                // pass true; the flag is only handed on to execute.
                loadDoctors(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfo docBean = (DoctorInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), BookRegDoctorDetailActivity.class);
                intent.putExtra("orgId",orgId);
                intent.putExtra("orgName",orgName);
                intent.putExtra("roomId",roomId);
                // The tapped row's DoctorInfo is passed whole, so the detail screen needs no
                // further lookup by id.
                intent.putExtra("docBean", docBean);
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, is passed up to this screen's caller before
        // closing, so the screen that opened this one also sees OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(refreshReceiver);
    }

    //根据选择的日期加载医生信息
    public void loadDoctors(boolean isShow) {
        ClinicDoctorListApi api = new ClinicDoctorListApi(this);
        // The date is the strip's current choice: a compact-format date string, or an empty string
        // once the first cell has been tapped.
        api.putParams(orgId, clinicId, roomId, dayAdapter.getSelectedDate());
        api.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String code, String msg, int method) {
                showLongToast(msg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String code, String msg, List<DoctorInfo> list) {
                // A successful load replaces rather than appends, so reloads for different days
                // never mix results; an empty result leaves the empty view showing.
                doctorAdapter.clear();
                doctorAdapter.addAll(list);
                refreshLayout.finishRefresh();
            }
        });
        api.execute(isShow);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.meidcal_doctor_list, true);
        dayRecyclerView = (RecyclerView) findViewById(R.id.lv_treat_date);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        dayRecyclerView.setLayoutManager(linearLayoutManager);
        // A day tap updates the adapter's selection before this listener runs, so the reload
        // already sees the new date.
        dayAdapter = new DayAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDoctors(true);
            }
        });
        dayRecyclerView.setAdapter(dayAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        listView.setEmptyView(emptyLayout);
        doctorAdapter = new DoctorAdapter(this);
        listView.setAdapter(doctorAdapter);
    }

    //日期类
    private static class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

        /**
         * Millisecond times of 14 consecutive days starting from this week's Monday, all at the
         * current time of day; cell n (1 to 14) shows dayTimes[n - 1].
         */
        private long[] dayTimes = new long[14]; //日期列表
        private String[] weekTitles; //星期列表
        /**
         * Built once in the constructor, then reused as scratch in onBindViewHolder to read each
         * cell's weekday and day of month, so it only reflects the last bound day.
         */
        private Calendar calendar;
        private String selectedDate; //选中的日期
        private LayoutInflater inflater;
        private View.OnClickListener clickListener; //点击事件

        private String getSelectedDate() {
            return this.selectedDate;
        }

        private DayAdapter(Context context, View.OnClickListener listener) {
            this.clickListener = listener;
            this.inflater = LayoutInflater.from(context);
            weekTitles = context.getResources().getStringArray(R.array.yb_system_week_title);
            calendar = DateUtils.getCalendar();
            // 默认选择的是当天的日期
            selectedDate = DateUtils.formatDateCompact(calendar.getTimeInMillis());
            // 从本周一开始
            calendar.add(Calendar.DAY_OF_WEEK, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            // 连续两周的日期
            for (int i = 0; i < 14; i++) {
                dayTimes[i] = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
            }
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_day, parent, false);
            final DayViewHolder holder = new DayViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getLayoutPosition();
                    // Cell 0 is the all-days entry and clears the date to an empty string; any
                    // other cell maps to dayTimes[index - 1], e.g. cell 3 gives the third day,
                    // Wednesday of this week.
                    selectedDate = index == 0 ? "" : DateUtils.formatDateCompact(dayTimes[holder.getLayoutPosition() - 1]);
                    // Rebinds every cell so the old selection loses its checked state and the new
                    // one gains it.
                    notifyDataSetChanged();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            if (position == 0) {
                holder.allDayLayout.setVisibility(View.VISIBLE);
                holder.dayItem.setVisibility(View.GONE);
            } else {
                long dayTime = dayTimes[position - 1];
                holder.allDayLayout.setVisibility(View.GONE);
                holder.dayItem.setVisibility(View.VISIBLE);
                // Compares formatted dates, not raw times, so the match ignores time of day; no
                // cell is checked while the all-days entry is selected.
                holder.dayItem.setChecked(DateUtils.formatDateCompact(dayTime).equals(selectedDate));
                calendar.setTimeInMillis(dayTime);
                // weekTitles is indexed Sunday=0 to Saturday=6, so the array resource must follow
                // that order.
                holder.weekDayText.setText(weekTitles[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                if (DateUtils.isToday(dayTime)) {
                    holder.monthDayText.setText(R.string.today);
                } else {
                    holder.monthDayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                }
            }

        }

        @Override
        public int getItemCount() {
            // One all-days cell plus the 14 days held in dayTimes.
            return 15;
        }

        static class DayViewHolder extends RecyclerView.ViewHolder {

            private View allDayLayout;
            private CheckedLinearLayout dayItem;
            private TextView weekDayText;
            private TextView monthDayText;

            private DayViewHolder(View itemView) {
                super(itemView);
                ScreenScaleUtils.scaleView(itemView);
                allDayLayout = itemView.findViewById(R.id.ll_all_day);
                dayItem = (CheckedLinearLayout) itemView.findViewById(R.id.ll_day_item);
                weekDayText = (TextView) itemView.findViewById(R.id.tv_week_day);
                monthDayText = (TextView) itemView.findViewById(R.id.tv_month_day);
            }
        }
    }

}
