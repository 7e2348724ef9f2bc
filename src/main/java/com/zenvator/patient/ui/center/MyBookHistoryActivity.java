/*
 * Shows the user's appointment history in a paged, pull-to-refresh list and opens a detail screen
 * for the tapped entry. The intent extras read in initData fix the filter (all or not, type,
 * doctor) that every loadBookList call sends. Refresh reloads page one; load-more sends the last
 * row's create and treat times as a cursor. Each server reply also stores the server time in the
 * adapter, which uses it to grey out past rows. A detail screen that returns RESULT_OK marks the
 * tapped row with status "0" in place, with no reload.
 */
package com.zenvator.patient.ui.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.AppointmentListRequest;
import app.model.Appointment;
import app.model.BookHistoryItem;
import app.userconfig.UserConfig;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.msg.bookmz.BookMzDetailActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegDetailActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import screenscale.ScreenScaleUtils;

/**
 * 我的预约列表
 */

public class MyBookHistoryActivity extends BaseActivity {
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private BookHistoryAdapter adapter;
    private boolean showAll;
    private String bookType;
    private String doctorId;
    /**
     * Row last tapped. onActivityResult uses it to find which adapter entry to update.
     */
    private BookHistoryItem selectedBook;

    @Override
    protected void initEvents() {
        // Refresh and load-more share loadBookList; the first flag picks whether the list is
        // replaced or appended to.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        loadBookList(false, false);
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        loadBookList(true, false);
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field so the result callback can locate the same object after the
                // detail screen closes.
                selectedBook = (BookHistoryItem) parent.getItemAtPosition(position);
                int apptType = selectedBook.getApptType();
                // Type 0 goes to one detail screen with an MzBean; types 1 to 3 go to another with
                // an Appointment. Any other type does nothing on tap.
                if (apptType == 0) {
                    Intent intent = new Intent(view.getContext(), BookMzDetailActivity.class);
                    MzBean mzBean = new MzBean();
                    mzBean.setIsHour(selectedBook.getTimeRange());
                    mzBean.setDoctorName(selectedBook.getDoctorName());
                    mzBean.setFaceTime(selectedBook.getTreatTime());
                    mzBean.setDoctorId(selectedBook.getDoctorId());
                    mzBean.setAddress(selectedBook.getPlace());
                    mzBean.setMzId(selectedBook.getId());
                    intent.putExtra("model", mzBean);
                    // Started without a result request, so onActivityResult never updates rows of
                    // type 0.
                    startActivity(intent);
                } else if (apptType == 1 || apptType == 2 || apptType == 3) {
                    Intent intent = new Intent(view.getContext(), BookRegDetailActivity.class);
                    Appointment appointment = new Appointment();
                    appointment.setApptType(apptType);
                    appointment.setTimeLimit(selectedBook.getTimeRange());
                    appointment.setDoctorName(selectedBook.getDoctorName());
                    appointment.setTreatDate(selectedBook.getTreatTime());
                    appointment.setDoctorId(selectedBook.getDoctorId());
                    appointment.setPlace(selectedBook.getPlace());
                    appointment.setId(selectedBook.getId());
                    intent.putExtra("model", appointment);
                    // Request code 0 is not checked in onActivityResult; only the result code
                    // matters.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Setting status "0" makes getView show the cancel icon for that row after
        // notifyDataSetChanged, without fetching from the server again.
        if (resultCode == RESULT_OK) {
            // getPosition matches with equals, so this finds the tapped object as long as the list
            // was not replaced while the detail screen was open.
            int position = adapter.getPosition(selectedBook);
            BookHistoryItem appointment = adapter.getItem(position);
            appointment.setStatus("0");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        adapter = new BookHistoryAdapter(this);
        listView. setAdapter(adapter);
        Intent intent = getIntent();
        // These three extras form the query filter for every later page request.
        showAll = intent.getBooleanExtra("isAll", false);
        bookType = intent.getStringExtra("type");
        doctorId = intent.getStringExtra("doctorId");
        // First load is a refresh (clears the list) and passes true for the dialog flag; later
        // pulls pass false.
        loadBookList(true, true);
    }

    private void loadBookList(final boolean refresh, boolean showDialog) {
        AppointmentListRequest request = new AppointmentListRequest(this, showAll);
        // An empty adapter falls back to empty cursor strings even on load-more, so there is no
        // last item to read.
        if (refresh || adapter.isEmpty()) {
            request.putQueryParams(bookType, doctorId, "", "");
        } else {
            BookHistoryItem lastItem = adapter.getLastItem();
            // Cursor for the next page: the oldest loaded row's create time and treat time.
            request.putQueryParams(bookType, doctorId, lastItem.getCreateTime(), lastItem.getTreatTime());
        }
        request.setCallback(new ApiRequest.RequestCallback2<List<BookHistoryItem>>() {
            @Override
            public void onFailure(String code, String msg, int status) {
                showLongToast(msg);
                // The flag passed as false reports the refresh or load-more as failed to the
                // layout.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String serverTime, String msg, List<BookHistoryItem> list) {
                if (refresh) {
                    // Cleared only here, inside the success callback, so a failed refresh leaves
                    // the old rows on screen.
                    adapter.clear();
                }
                // Server time is stored before addAll, so rows drawn for the new data compare
                // against the latest server date.
                adapter.setCurrentDate(serverTime);
                adapter.addAll(list);
                // The page size is taken as 20: e.g. a refresh returning 15 rows disables
                // load-more, while 20 rows enables it.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short page (e.g. 7 of 20) means the end was reached, so further load-more
                    // is blocked until the next refresh.
                    if (list.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.execute(showDialog);
    }

    /**
     * Holds BookHistoryItem rows and draws each one; the server time set through setCurrentDate
     * decides whether a row is shown as past.
     */
    private static class BookHistoryAdapter extends ArrayAdapter<BookHistoryItem> {
        private LayoutInflater inflater;
        private String currentDate;

        private BookHistoryAdapter(Context context) {
            super(context, R.layout.item_my_book_history);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns null when empty; loadBookList checks isEmpty first, so it never dereferences
         * that null.
         */
        private BookHistoryItem getLastItem() {
            if (isEmpty()) {
                return null;
            }
            return getItem(getCount() - 1);
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookHistoryViewHolder viewHolder;
            // Inflates and caches the child views once per row view; recycled views reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolder = new BookHistoryViewHolder();
                convertView = inflater.inflate(R.layout.item_my_book_history, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.apptTypeText = (TextView) convertView.findViewById(R.id.tv_appt_type);
                viewHolder.timeLabel = (TextView) convertView.findViewById(R.id.tv_time_lable);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.placeLabel = (TextView) convertView.findViewById(R.id.tv_place_lable);
                viewHolder.place = (TextView) convertView.findViewById(R.id.tv_place);
                viewHolder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_cancel);
                convertView.setTag(viewHolder);
                // Scaling is applied only on first inflation, so a recycled view is not scaled
                // twice.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (BookHistoryViewHolder) convertView.getTag();
            }
            BookHistoryItem item = getItem(position);
            // Avatar URL is built from the doctor id, the constant 1 and the avatar value; the
            // default drawable is passed in case the image does not load.
            String doctorAvatarUrl = UserConfig.getInstance().getDownloadUrl( item.getDoctorId(), 1, item.getDoctorAvatar());
            BitmapUtils.displayImage(viewHolder.icon, doctorAvatarUrl, R.drawable.yb_default_doctor);
            String treatTime = item.getTreatTime();
            if (!TextUtils.isEmpty(treatTime)) {
                StringBuilder sb = new StringBuilder();
                sb.append(DateUtils.normalizeDate(treatTime)).append(" ");
                String timeRange = item.getTimeRange();
                String timeDetail;
                // Time range codes "1", "2" and "3" append a period label to the normalized date;
                // any other value shows the full treat time to the minute instead.
                if ("1".equals(timeRange)) {
                    timeDetail =  sb.append(getContext().getString(R.string.yb_morning)).toString();
                } else if ("2".equals(timeRange)) {
                    timeDetail =  sb.append(getContext().getString(R.string.yb_afternoon)).toString();
                } else if ("3".equals(timeRange)) {
                    timeDetail =  sb.append(getContext().getString(R.string.yb_night)).toString();
                } else {
                    timeDetail = DateUtils.formatDateTimeMinute(treatTime);
                }
                viewHolder.time.setText(timeDetail);
            } else {
                viewHolder.time.setText(R.string.yb_wu);
            }
            viewHolder.place.setText(item.getPlace());
            viewHolder.name.setText(item.getDoctorName());
            boolean isPast;
            // Without a treat time or a server time the row counts as not past and is drawn in
            // black.
            if (TextUtils.isEmpty(treatTime) || TextUtils.isEmpty(currentDate)) {
                isPast = false;
            } else {
                // Compares the first eight characters of each string as integers, e.g. 11112233 <
                // 11112234 marks the row past. Both strings need at least eight leading digits or
                // these calls throw.
                int treatDay = Integer.parseInt(treatTime.substring(0, 8));
                int currDay = Integer.parseInt(currentDate.substring(0, 8));
                isPast = treatDay < currDay;
            }
            int color;
            if (isPast) {
                color = Color.parseColor("#878787");
            } else {
                color = Color.BLACK;
            }
            // All three text views are set on every bind so a recycled row never keeps the grey of
            // a previous past row.
            viewHolder.name.setTextColor(color);
            viewHolder.time.setTextColor(color);
            viewHolder.place.setTextColor(color);
            int apptType = item.getApptType();
            if (apptType == 0) {
                viewHolder.timeLabel.setText(R.string.medical_book_time_colon);
                viewHolder.placeLabel.setText(R.string.medical_consult_place_colon);
                viewHolder.apptTypeText.setText(R.string.msg_mz);
                // Past rows use the grey badge background; current ones use green here and blue
                // for types 1 to 3.
                int bgRes = isPast ? R. drawable.icon_book_type_gray : R.drawable.icon_book_type_green;
                viewHolder.apptTypeText.setBackgroundResource(bgRes);
                viewHolder.apptTypeText.setVisibility(View.VISIBLE);
            } else if (apptType == 1 || apptType == 2 || apptType == 3) {
                viewHolder.timeLabel.setText(R.string.medical_consult_time_colon);
                viewHolder.placeLabel.setText(R.string.medical_outpatient_colon);
                viewHolder.apptTypeText.setText(R.string.msg_yygh);
                int bgRes = isPast ? R. drawable.icon_book_type_gray : R.drawable.icon_book_type_blue;
                viewHolder.apptTypeText.setBackgroundResource(bgRes);
                viewHolder.apptTypeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.apptTypeText.setVisibility(View.INVISIBLE);
            }
            // Status "0" is the value onActivityResult writes, so a row returned from a successful
            // detail screen shows the cancel icon.
            viewHolder.cancelIcon.setVisibility("0".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        private class BookHistoryViewHolder {
            ImageView icon;
            TextView name;
            TextView apptTypeText;
            TextView timeLabel;
            TextView time;
            TextView placeLabel;
            TextView place;
            ImageView cancelIcon;
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_consult_my_book, true);
        // These lookups must run before initData and initEvents, which use refreshLayout and
        // listView.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_book_no_data);
        // The ListView shows the empty layout by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }
}
