/*
 * Shows the doctors of one organisation, or of one room within it, in two switchable panes: a
 * keyword search list and a list filtered by a day picked from a two-week strip. Both panes are
 * filled by loadSearchDoctors and loadDateDoctors. These build the same paged request and differ
 * only in sending the keyword or the selected day. When neither a keyword nor a day is set the two
 * queries match, so each loader copies its page into the other pane as well. The header text and
 * icon toggle which pane is visible, a broadcast reloads the day pane, and tapping a doctor in
 * either list opens its detail screen.
 */
package com.zenvator.patient.ui.org;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.SimpleTextWatcher;

import screenscale.ScreenScaleUtils;

import ui.adapter2.DoctorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.model.DoctorInfo;

import app.api.OrgDoctorListRequest;

import api.ApiRequest;

public class OrgDoctorListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Header text button that switches to the day pane; a search response shows it when
     * hasBookRegistration is set and the server reports appointmentStatus "1".
     */
    private TextView rightTextView;
    /**
     * Header icon shown while the day pane is up; tapping it returns to the search pane and shows
     * the text button again.
     */
    private ImageView rightImageView;
    /**
     * Container of the search pane; its visibility is the state that decides which pane is
     * current.
     */
    private View searchLayout;
    private EditText searchEditText;
    private ImageView clearSearchButton;
    private SmartRefreshLayout searchRefreshLayout;
    private ListView searchListView;
    private DoctorAdapter searchAdapter;
    private RecyclerView dateRecyclerView;
    /**
     * Owns the selected day, which loadDateDoctors sends as the date filter; an empty value means
     * all days.
     */
    private DayAdapter dayAdapter;
    private SmartRefreshLayout dateRefreshLayout;
    private ListView dateListView;
    private DoctorAdapter dateAdapter;

    /**
     * Organisation of the list; sent to the server only when roomOrgId is empty, but it is always
     * the id stamped on a doctor opened from the list.
     */
    private String orgId;
    /**
     * Room within the organisation; when present it replaces orgId as the query target.
     */
    private String roomOrgId;
    /**
     * Read from the launching intent, false when absent; together with the server's
     * appointmentStatus it decides whether the day-pane button is shown.
     */
    private boolean hasBookRegistration;
    /**
     * Last submitted keyword, null at start; it changes only on the keyboard search action or when
     * the box is emptied, so typing alone does not alter the query. TextUtils.isEmpty treats null
     * and "" alike in the checks below.
     */
    private String searchKeyword;

    /**
     * Forwarded unchanged to the doctor detail screen.
     */
    private boolean hideDoctorPrice;

    /**
     * Reloads the day pane from page 1 with a loading indicator whenever the vip push broadcast
     * arrives; registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver vipPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDateDoctors(true, true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_doctor_list;
    }

    @Override
    protected void initViews() {
        // Default title; initData replaces it when the intent carries a non-empty title.
        showTitle(R.string.meidcal_doctor_list, true);
        rightTextView = (TextView) findViewById(R.id.tvRight);
        rightTextView.setText(R.string.book_search);
        rightImageView = (ImageView) findViewById(R.id.ivRight);
        rightImageView.setImageResource(R.drawable.btn_home_search_selector);

        searchLayout = findViewById(R.id.ll_search);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.setHint(R.string.search_by_doctor_name);
        clearSearchButton = (ImageView) findViewById(R.id.iv_delete);

        // Both panes contain views with the same ids, so the refresh layout, list and empty view
        // are looked up inside their own container rather than from the activity.
        searchRefreshLayout = (SmartRefreshLayout) searchLayout.findViewById(R.id.refreshLayout);
        searchListView = (ListView) searchRefreshLayout.findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) searchRefreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        searchListView.setEmptyView(emptyLayout);

        View dateLayout = findViewById(R.id.ll_treat_date);
        dateRecyclerView = (RecyclerView) findViewById(R.id.lv_treat_date);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(layoutManager);
        // Any day tap reloads the day pane from page 1; the adapter has already stored the new
        // selected day before calling this.
        dayAdapter = new DayAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDateDoctors(true, true);
            }
        });
        dateRecyclerView.setAdapter(dayAdapter);
        dateRefreshLayout = (SmartRefreshLayout) dateLayout.findViewById(R.id.refreshLayout);
        dateListView = (ListView) dateRefreshLayout.findViewById(R.id.list);
        EmptyLayout emptyLayout2 = (EmptyLayout) dateRefreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout2.setEmptyText(R.string.yb_no_data_doctor);
        dateListView.setEmptyView(emptyLayout2);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            showTitle(title, true);
        }
        hasBookRegistration = intent.getBooleanExtra("hasBookReg", false);
        orgId = intent.getStringExtra("orgId");
        roomOrgId = intent.getStringExtra("roomOrgId");
        hideDoctorPrice = intent.getBooleanExtra("hideDoctorPrice", false);

        searchAdapter = new DoctorAdapter(this);
        searchListView.setAdapter(searchAdapter);
        dateAdapter = new DoctorAdapter(this);
        dateListView.setAdapter(dateAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        // Registered here so it pairs with the unregister in onDestroy.
        registerReceiver(vipPushReceiver, filter);

        // Only the search pane is loaded at start; the day pane loads the first time it is opened
        // while empty.
        loadSearchDoctors(true, true);
    }

    @Override
    protected void initEvents() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightTextView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                // Loads only when the day list is empty, so returning to the pane keeps earlier
                // results and paging position.
                if (dateAdapter.isEmpty()) {
                    loadDateDoctors(true, true);
                }
            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightTextView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        // Pull to refresh restarts at page 1 without the blocking loader; load more fetches the
        // next page.
        dateRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDateDoctors(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDateDoctors(true, false);
            }
        });
        dateListView.setOnItemClickListener(this);
        searchRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSearchDoctors(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSearchDoctors(true, false);
            }
        });
        searchListView.setOnItemClickListener(this);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged below, which is what resets
                // searchKeyword.
                searchEditText.setText("");
                loadSearchDoctors(true, true);
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key submits, and an empty or whitespace-only keyword is ignored.
                // Returning false leaves the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        loadSearchDoctors(true, true);
                    }
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by any means resets the keyword and reloads the unfiltered
                // list; a non-empty edit only shows the clear button.
                if (s.length() == 0) {
                    clearSearchButton.setVisibility(View.INVISIBLE);
                    searchKeyword = "";
                    loadSearchDoctors(true, true);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(vipPushReceiver);
    }

    /**
     * Shared by both lists. The tapped DoctorInfo is stamped with orgId, never roomOrgId, and
     * passed on with the orgName the launching intent carried.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = getIntent();
        DoctorInfo doctorInfo = (DoctorInfo) adapterView.getItemAtPosition(i);
        doctorInfo.setOrgId(orgId);
        Intent doctorIntent = new Intent(this, DoctorInfoActivity.class);
        doctorIntent.putExtra("doctor_bean", doctorInfo);
        doctorIntent.putExtra("orgName", intent.getStringExtra("orgName"));
        doctorIntent.putExtra("hideDoctorPrice", hideDoctorPrice);
        startActivity(doctorIntent);
    }

    /**
     * Fetches one page of the search pane. With refresh it asks for page 1 and replaces the list.
     * Otherwise the next page is derived from the rows shown, assuming 20 per page: 40 rows give
     * page 3, and 25 rows give page 2. showLoading goes to execute to choose whether the request
     * shows its loader.
     */
    private void loadSearchDoctors(final boolean refresh, boolean showLoading) {
        OrgDoctorListRequest request = new OrgDoctorListRequest(this);
        int page = 1;
        if (!refresh) {
            int total = searchAdapter.getCount();
            page = 1 + total / 20;
        }
        // Room takes precedence over organisation; the date argument is empty, so the search
        // ignores the day strip.
        request.addQueryParams(page, TextUtils.isEmpty(roomOrgId) ? orgId : roomOrgId, searchKeyword, "");
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String resultCode, String resultMessage, int errorKey) {
                showLongToast(resultMessage);
                if (refresh) {
                    searchRefreshLayout.finishRefresh(false);
                } else {
                    searchRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String resultCode, String resultMessage, Map<String, Object> result) {
                // The day-pane button is made visible only while the search pane shows; if the day
                // pane is up it is set gone so the icon stays the only toggle.
                if (hasBookRegistration && "1".equals(result.get("appointmentStatus"))) {
                    rightTextView.setVisibility(searchLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
                if (refresh) {
                    searchAdapter.clear();
                }
                List<DoctorInfo> doctorList = (ArrayList<DoctorInfo>) result.get("doctorList");
                searchAdapter.addAll(doctorList);
                // Fewer than 20 rows in total means everything fit in one page, so load more is
                // turned off.
                searchRefreshLayout.setEnableLoadMore(searchAdapter.getCount() < 20 ? false : true);
                if (refresh) {
                    searchRefreshLayout.finishRefresh();
                } else {
                    // A page shorter than 20 marks the end of the data; a full page keeps load
                    // more open.
                    if (doctorList.size() < 20) {
                        searchRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        searchRefreshLayout.finishLoadMore();
                    }
                }

                // With no keyword and no day, the day pane's query is the same, so this page is
                // mirrored there too; its load-more flag is taken from the search list's count.
                if (TextUtils.isEmpty(searchKeyword) && TextUtils.isEmpty(dayAdapter.getSelectedDay())) {
                    if (refresh) {
                        dateAdapter.clear();
                    }
                    dateAdapter.addAll(doctorList);
                    dateRefreshLayout.setEnableLoadMore(searchAdapter.getCount() < 20 ? false : true);
                }
            }
        });
        request.execute(showLoading);
    }

    /**
     * Day-pane twin of loadSearchDoctors with the same paging and end-of-list rules. It sends an
     * empty keyword and the selected day, so the all-days entry, an empty day, lists every doctor.
     */
    private void loadDateDoctors(final boolean refresh, boolean showLoading) {
        OrgDoctorListRequest request = new OrgDoctorListRequest(this);
        int page = 1;
        if (!refresh) {
            int total = dateAdapter.getCount();
            page = 1 + total / 20;
        }
        request.addQueryParams(page, TextUtils.isEmpty(roomOrgId) ? orgId : roomOrgId, "", dayAdapter.getSelectedDay());
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String resultCode, String resultMessage, int errorKey) {
                showLongToast(resultMessage);
                if (refresh) {
                    dateRefreshLayout.finishRefresh(false);
                } else {
                    dateRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String resultCode, String resultMessage, Map<String, Object> result) {
                if (refresh) {
                    dateAdapter.clear();
                }
                List<DoctorInfo> doctorList = (ArrayList<DoctorInfo>) result.get("doctorList");
                dateAdapter.addAll(doctorList);
                dateRefreshLayout.setEnableLoadMore(dateAdapter.getCount() < 20 ? false : true);
                if (refresh) {
                    dateRefreshLayout.finishRefresh();
                } else {
                    if (doctorList.size() < 20) {
                        dateRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        dateRefreshLayout.finishLoadMore();
                    }
                }

                // Mirrors the page into the search pane under the same no-keyword, no-day
                // condition.
                if (TextUtils.isEmpty(searchKeyword) && TextUtils.isEmpty(dayAdapter.getSelectedDay())) {
                    if (refresh) {
                        searchAdapter.clear();
                    }
                    searchAdapter.addAll(doctorList);
                    searchRefreshLayout.setEnableLoadMore(searchAdapter.getCount() < 20 ? false : true);
                }
            }
        });
        request.execute(showLoading);
    }

    /**
     * Day strip of 15 cells: cell 0 is the all-days entry and cells 1 to 14 show two weeks
     * starting on this week's Monday. It holds the selected day as a compact date string,
     * initially today, and calls back to the activity after each selection.
     */
    private static class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
        private LayoutInflater inflater;
        private String[] weekTitles;
        /**
         * After construction it is reused as scratch in onBindViewHolder to read weekday and day
         * of month, so it no longer holds today.
         */
        private Calendar calendar;
        /**
         * Strip start plus 0 to 13 days, indexed by cell position minus one.
         */
        private long[] dayTimestamps = new long[14];
        private String selectedDay;
        private View.OnClickListener dayClickListener;

        private DayAdapter(Context context, View.OnClickListener dateClickListener) {
            this.dayClickListener = dateClickListener;
            inflater = LayoutInflater.from(context);
            weekTitles = context.getResources().getStringArray(R.array.yb_system_week_title);
            calendar = DateUtils.getCalendar();
            selectedDay = DateUtils.formatDateCompact(calendar.getTimeInMillis());
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Moves back to Monday. Calendar counts Sunday as 1 and Monday as 2, so a Wednesday
            // (4) gets 2 - 4 = -2 and a Monday gets 0. Sunday, which ends the week here, gets -6.
            int offset = dayOfWeek == Calendar.SUNDAY ? -6 : 1 - (dayOfWeek - 1);
            calendar.add(Calendar.DAY_OF_WEEK, offset);
            // Collect 14 consecutive days from the shifted start day
            for (int i = 0; i < 14; i++) {
                dayTimestamps[i] = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
            }
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_day, parent, false);
            final DayViewHolder holder = new DayViewHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, so a recycled holder maps to the
                    // cell it now shows. Position 0 clears the day, and the others format their
                    // timestamp. notifyDataSetChanged then redraws every cell so only the new
                    // choice is checked, before the activity reloads.
                    selectedDay = holder.getLayoutPosition() == 0 ? "" : DateUtils.formatDateCompact(dayTimestamps[holder.getLayoutPosition() - 1]);
                    notifyDataSetChanged();
                    if (dayClickListener != null) {
                        dayClickListener.onClick(v);
                    }
                }
            });
            return holder;
        }

        private String getSelectedDay() {
            return selectedDay;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            // Position 0 is the "all days" entry, the rest map to dayTimestamps
            if (position == 0) {
                holder.allDayLayout.setVisibility(View.VISIBLE);
                holder.dayItemLayout.setVisibility(View.GONE);
            } else {
                long timestamp = dayTimestamps[position - 1];
                holder.allDayLayout.setVisibility(View.GONE);
                holder.dayItemLayout.setVisibility(View.VISIBLE);
                // Compares formatted dates rather than timestamps, so any time within the same day
                // matches.
                holder.dayItemLayout.setChecked(DateUtils.formatDateCompact(timestamp).equals(selectedDay));
                calendar.setTimeInMillis(timestamp);
                // DAY_OF_WEEK starts at 1 for Sunday, so the week titles array is read
                // Sunday-first.
                holder.weekDayView.setText(weekTitles[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
                // Today's cell shows the today label in place of its day number.
                if (DateUtils.isToday(timestamp)) {
                    holder.monthDayView.setText(R.string.today);
                } else {
                    holder.monthDayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                }
            }
        }

        @Override
        public int getItemCount() {
            // One all-days cell plus the 14 days in dayTimestamps.
            return 15;
        }

        static class DayViewHolder extends RecyclerView.ViewHolder {
            private View allDayLayout;
            private CheckedLinearLayout dayItemLayout;
            private TextView weekDayView;
            private TextView monthDayView;

            private DayViewHolder(View itemView) {
                super(itemView);
                // Scales the inflated cell through ScreenScaleUtils before its child views are
                // looked up.
                ScreenScaleUtils.scaleView(itemView);
                allDayLayout = itemView.findViewById(R.id.ll_all_day);
                dayItemLayout = (CheckedLinearLayout) itemView.findViewById(R.id.ll_day_item);
                weekDayView = (TextView) itemView.findViewById(R.id.tv_week_day);
                monthDayView = (TextView) itemView.findViewById(R.id.tv_month_day);
            }
        }
    }
}
