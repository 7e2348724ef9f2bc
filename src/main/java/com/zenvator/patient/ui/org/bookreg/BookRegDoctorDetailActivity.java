/*
 * Shows one doctor's profile and a two-week booking calendar for each appointment type, and starts
 * a booking when a free slot is tapped. initViews builds one tab per title in appt_type_array,
 * each with an inner two-page pager. initData gives tab 0 mode 1 and later tabs mode 3, and
 * loadData fills each page with seven schedule days. Tapping a bookable slot checks real-name
 * status, then bookAppointment has the slot checked and forwards ids and names to
 * BookRegAddActivity. The fields orgId, roomId, doctorInfo and bookPlace are shared by this code,
 * and a RESULT_OK from the add screen closes this screen too.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.AttentionOperation;
import app.appointment.DoctorInfoTask;
import app.appointment.DoctorResourceTask;
import app.model.Appointment;
import app.model.DoctorInfo;

import api.ApiRequest;

import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.CircleFlowIndicator;
import com.zenvator.widget.MyViewPager;
import com.zenvator.widget.TabLayout;

import patient.request.AuthStatusRequest;

import screenscale.ScreenScaleUtils;

import java.util.Collection;
import java.util.List;

/**
 * 预约-指定医生详情
 */

public class BookRegDoctorDetailActivity extends BaseActivity {
    private ImageView avatarImage;
    private TextView nameText, hospitalText, roomText, titleText, goodAtText, descText, bookPlaceText;
    private CheckedTextView attentionText;
    private CheckedLinearLayout attentionLayout;
    private View arrowView;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private RelativeLayout titleDescLayout;
    private LinearLayout descLayout;
    /**
     * Only bookPlace starts as an empty string; the other three stay null until initData reads
     * them from the intent. bookPlace is replaced by the schedule's place after loading, and by
     * the server message when a booking reports status 2002.
     */
    private String orgId, orgName, roomId, bookPlace = "";
    //预约医生实体
    private DoctorInfo doctorInfo;
    //是否关注
    private boolean attended;
    /**
     * Outer tab adapter; each tab view's tag holds an ApptTypeHolder, which initData, initEvents
     * and loadData look up by tab index.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Per-tab state: the inner two-week pager, its adapter and the dot indicator that follows the
     * current page.
     */
    private class ApptTypeHolder {
        private CircleFlowIndicator indicator;
        private CalendarPagerAdapter pagerAdapter;
        private ViewPager viewPager;
    }

    /**
     * Per-week page state, kept as the page view's tag so loadData and the page listener can reach
     * the day list and buttons from a pager child.
     */
    private class CalendarPageHolder {
        private TextView titleText;
        private View prevButton, nextButton;
        private ListView dayList;
        CalendarDayAdapter dayAdapter;
    }

    /**
     * One row per schedule day with three slots; mode is the appointment type (1 offline, 3
     * online) and is passed unchanged into bookAppointment.
     */
    class CalendarDayAdapter extends ArrayAdapter<Appointment.ScheduleDay> {
        private LayoutInflater inflater;
        int mode;

        /**
         * Swaps the whole content; ArrayAdapter's clear and addAll notify the list, so the rows
         * redraw with the new week.
         */
        public void replaceItems(@NonNull Collection<? extends Appointment.ScheduleDay> collection) {
            clear();
            addAll(collection);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayCellHolder holder;
            View rootView;
            // A row is inflated and its four views cached in a DayCellHolder only when no recycled
            // view is given; recycled rows reuse the tag holder.
            if (convertView == null) {
                rootView = inflater.inflate(R.layout.item_book_reg_doctor_calendar, parent, false);
                holder = new DayCellHolder();
                holder.dayText = (TextView) rootView.findViewById(R.id.tv_day);
                holder.slotViews = new CheckedTextView[3];
                holder.slotViews[0] = (CheckedTextView) rootView.findViewById(R.id.tv_morning);
                holder.slotViews[1] = (CheckedTextView) rootView.findViewById(R.id.tv_afternoon);
                holder.slotViews[2] = (CheckedTextView) rootView.findViewById(R.id.tv_night);
                rootView.setTag(holder);
                ScreenScaleUtils.scaleView(rootView);
            } else {
                rootView = convertView;
                holder = (DayCellHolder) rootView.getTag();
            }
            Appointment.ScheduleDay dayItem = getItem(position);
            // Nine zeros are appended to the treat date before parsing, with 0 passed as the
            // fallback, and only month and day are shown.
            String val = dayItem.getTreatDate() + "000000000";
            long day = DateUtils.parseTimestampOrDefault(val, 0);
            holder.dayText.setText(DateUtils.formatMonthDay(day));
            //根据状态显示颜色
            for (int i = 0; i < 3; i++) {
                // Slot index 0, 1, 2 maps to the morning, afternoon and night views, so
                // getDayBeans must hold at least three entries. Visibility, colour and enabled
                // state are reset on each pass because the row may be recycled. Only status 1
                // stays enabled; a disabled slot fires no click, so a listener left from a
                // recycled row stays inert. Statuses 2 and 4 show greyed text, and any other value
                // hides the slot but keeps its space.
                Appointment.ScheduleDay.ScheduleSlot beanItem = dayItem.getDayBeans()[i];
                int status = beanItem.getStatus();
                CheckedTextView slotView = holder.slotViews[i];
                slotView.setVisibility(View.VISIBLE);
                slotView.setTextColor(getContext().getResources().getColor(R.color.yb_white));
                slotView.setEnabled(status == 1);
                switch (status) {
                    case 1://可预约
                        slotView.setText(R.string.can_book);
                        slotView.setOnClickListener(new DayClickListener(dayItem, beanItem));
                        break;
                    case 2://已满
                        slotView.setText(R.string.book_full);
                        slotView.setTextColor(getContext().getResources().getColor(R.color.yb_no_data));
                        break;
                    case 4://停诊
                        slotView.setText(R.string.book_stop);
                        slotView.setTextColor(getContext().getResources().getColor(R.color.yb_no_data));
                        break;
                    default:
                        slotView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            return rootView;
        }

        /**
         * Holds the tapped day and slot so the booking can be made once the asynchronous auth
         * check returns.
         */
        private class DayClickListener implements View.OnClickListener {
            final Appointment.ScheduleDay day;
            final Appointment.ScheduleDay.ScheduleSlot slot;

            DayClickListener(Appointment.ScheduleDay day, Appointment.ScheduleDay.ScheduleSlot slot) {
                this.day = day;
                this.slot = slot;
            }

            @Override
            public void onClick(View v) {
                // Nothing is booked here; booking waits for the AuthStatusRequest result.
                ApiRequest<Boolean> request = new AuthStatusRequest(BookRegDoctorDetailActivity.this);
                request.setCallback(new BookingCheckCallback());
                request.execute(true);
            }

            private class BookingCheckCallback implements ApiRequest.RequestCallback2<Boolean> {

                @Override
                public void onFailure(String errorCode, String message, int status) {
                    BookRegDoctorDetailActivity.this.showLongToast(message);
                }

                @Override
                public void onSuccess(String errorCode, String message, Boolean isRealName) {
                    // True books with this day's treat date, the slot's time limit and price, and
                    // the adapter's mode; false opens RealNameActivity, and nothing is booked
                    // until a slot is tapped again.
                    if (isRealName) {//已实名，可预约
                        bookAppointment(
                                day.getTreatDate(), slot.getTimeLimit(), slot.getPrice(), mode);
                    } else {//未实名
                        startActivity(new Intent(BookRegDoctorDetailActivity.this, RealNameActivity.class));
                    }
                }
            }
        }

        private class DayCellHolder {
            TextView dayText;
            CheckedTextView[] slotViews;
        }

        /**
         * The row layout is given to ArrayAdapter, but getView inflates rows itself through
         * inflater.
         */
        private CalendarDayAdapter(Context context, int mode) {
            super(context, R.layout.item_book_reg_doctor_calendar);
            this.inflater = LayoutInflater.from(context);
            this.mode = mode;
        }
    }

    //预约方式取值
    //1-线下预约 3-线上预约
    final void bookAppointment(String treatDate,
                               String limitKey, String price, int mode) {
        // The server checks the chosen slot before the add screen opens. For mode 3 the place sent
        // and forwarded is empty; any other mode uses the current bookPlace, so mode 1 sends
        // whatever loadData or a 2002 reply last stored.
        DoctorResourceTask task = new DoctorResourceTask(this);
        //为线上预约，则不需要填写预约地址
        final String myBookPlace = mode == 3 ? "" : bookPlace;
        task.addParams(orgId, roomId, doctorInfo.getClinicId(),
                doctorInfo.getId(), treatDate, limitKey, myBookPlace, mode);
        task.setCallback(new ApiRequest.RequestCallback2<Void>() {

            @Override
            public void onFailure(String errorCode, String message, int status) {
                // Status 2002 stores the place returned in message into bookPlace and its label,
                // so tapping a slot again sends the new place; 2003 shows the message and closes
                // the screen; 2001 only shows it. Any other status is ignored with no toast.
                switch (status) {
                    case 2002://预约地址改动
                        BookRegDoctorDetailActivity.this.showLongToast(R.string.book_place_change);
                        bookPlace = message;
                        bookPlaceText.setText(message);
                        break;
                    case 2003:
                        BookRegDoctorDetailActivity.this.showLongToast(message);
                        BookRegDoctorDetailActivity.this.finish();
                        break;
                    case 2001:
                        BookRegDoctorDetailActivity.this.showLongToast(message);
                        break;
                }
            }

            @Override
            public void onSuccess(String errorCode, String message, Void v) {
                // Reuses this screen's own intent, so its original extras, docBean included,
                // travel with the booking details added here; request code 0 brings the answer
                // back to onActivityResult.
                Intent intent = getIntent();
                intent.setClass(BookRegDoctorDetailActivity.this, BookRegAddActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomName", doctorInfo.getRoomName());
                intent.putExtra("clinicId", doctorInfo.getClinicId());
                intent.putExtra("clinicName", doctorInfo.getClinicName());
                intent.putExtra("bookPlace", myBookPlace);
                intent.putExtra("doctorId", doctorInfo.getId());
                intent.putExtra("doctorName", doctorInfo.getName());
                intent.putExtra("timeLimit", limitKey);
                intent.putExtra("treatDate", treatDate);
                intent.putExtra("price", price);
                intent.putExtra("apptType", mode);
                startActivityForResult(intent, 0);
            }
        });
        task.execute(true);
    }

    /**
     * Always two pages, one per week; each page builds its own CalendarDayAdapter with this
     * adapter's mode.
     */
    private class CalendarPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private int mode;

        private CalendarPagerAdapter(Context context, int pos) {
            this.inflater = LayoutInflater.from(context);
            this.mode = pos;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            // Pages are not recycled: each call makes a fresh view, holder and day adapter, and
            // the list stays empty until loadData fills it. The previous and next buttons jump
            // straight to page 0 or 1, since there are only two.
            CalendarPageHolder holder = new CalendarPageHolder();
            View pageView = inflater.inflate(R.layout.item_book_calendar, container, false);
            holder.titleText = (TextView) pageView.findViewById(R.id.tv_title);
            holder.prevButton = pageView.findViewById(R.id.ll_previous);
            holder.nextButton = pageView.findViewById(R.id.ll_next);
            holder.dayList = (ListView) pageView.findViewById(R.id.lv_calendar);
            holder.dayAdapter = new CalendarDayAdapter(container.getContext(), mode);
            holder.dayList.setAdapter(holder.dayAdapter);
            holder.prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) container).setCurrentItem(0);
                }
            });
            holder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewPager) container).setCurrentItem(1);
                }
            });
            // The holder is set as the tag before addView, so code reading the pager's children
            // finds it.
            pageView.setTag(holder);
            container.addView(pageView);
            ScreenScaleUtils.scaleView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            // Removing the page view drops its holder and day adapter with it.
            container.removeView((View) object);
        }
    }

    @Override
    protected void initData() {
        // Needs pagerAdapter and its tab holders already built by initViews. The doctor arrives as
        // the serialized docBean extra and is shown before the schedule loads.
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        roomId = intent.getStringExtra("roomId");
        doctorInfo = (DoctorInfo) intent.getSerializableExtra("docBean");
        bindDoctorInfo();

        // Tab 0 gets mode 1 (offline) and every later tab mode 3 (online), the same order loadData
        // uses for its lists.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ApptTypeHolder holder = (ApptTypeHolder) pagerAdapter.getTab(i).getView().getTag();
            holder.pagerAdapter = new CalendarPagerAdapter(BookRegDoctorDetailActivity.this, i == 0 ? 1 : 3);
            holder.viewPager.setAdapter(holder.pagerAdapter);
        }
        // The request starts after the inner adapters are set, since its success handler reads
        // their child pages.
        loadData();
        //显示指导页tips
        showGuide(FormatUtils.getArrayItem(this, R.array.guide_key, 4), R.drawable.guid_select_date);
    }

    /**
     * 绑定医生信息
     */
    private void bindDoctorInfo() {
        // Writes doctorInfo into the header; an empty speciality shows the no-data text after the
        // label. attended is true only for an attention value of "1", and the avatar URL is built
        // by the session, with the default doctor image as placeholder.
        nameText.setText(doctorInfo.getName());
        hospitalText.setText(doctorInfo.getHospitalName());
        roomText.setText(doctorInfo.getRoomName());
        titleText.setText(doctorInfo.getTitle());
        String exports = TextUtils.isEmpty(doctorInfo.getExports()) ? getString(R.string.yb_no_data) : doctorInfo.getExports();
        goodAtText.setText(getString(R.string.medical_exports) + exports);
        descText.setText(doctorInfo.getDescription());
        attended = "1".equals(doctorInfo.getAttention()); //"1"是已关注
        String url = getSession().getDownloadUrl(doctorInfo.getId(), 1, doctorInfo.getAvatar());
        BitmapUtils.displayImage(avatarImage, url, R.drawable.yb_default_doctor);

    }

    /**
     * The follow button is made visible only here; its checked state is the inverse of attended.
     */
    private void bindAttention() {
        attentionLayout.setVisibility(View.VISIBLE);
        attentionText.setText(attended ? R.string.attentioned : R.string.attention);
        attentionLayout.setChecked(!attended);
    }

    @Override
    protected void initEvents() {
        //关注医生
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            // Sends "1" to follow or "0" to unfollow based on attended before the call. The toast
            // is chosen from the old value, then attended flips and the button redraws; on failure
            // attended is left unchanged.
            @Override
            public void onClick(View v) {
                AttentionOperation operation =
                        new AttentionOperation(v.getContext());
                operation.operate("1", doctorInfo.getId(), attended ? "0" : "1");
                operation.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String errorCode, String message, int status) {
                        BookRegDoctorDetailActivity.this.showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String errorCode, String message, Void v) {
                        BookRegDoctorDetailActivity.this.showLongToast(
                                attended ? R.string.attention_canceled : R.string.attention_success);
                        attended = !attended;
                        bindAttention();
                    }
                });
                operation.execute(true);
            }
        });
        //查看个人简介
        titleDescLayout.setOnClickListener(new View.OnClickListener() {
            // Toggles the description-and-calendar block and swaps the arrow drawable to match.
            @Override
            public void onClick(View v) {
                if (descLayout.getVisibility() == View.VISIBLE) {
                    arrowView.setBackgroundResource(R.drawable.expand_arrow_down);
                    descLayout.setVisibility(View.GONE);
                } else {
                    arrowView.setBackgroundResource(R.drawable.expand_arrow_up);
                    descLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ApptTypeHolder holder = (ApptTypeHolder) pagerAdapter.getTab(i).getView().getTag();
            // On each week change the title shows the year and month of that page's first day, or
            // is cleared while the page is empty. Page 0 hides the previous button, page 1 hides
            // the next one, and the dot indicator follows.
            holder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    CalendarPageHolder pageHolder = (CalendarPageHolder) holder.viewPager.getChildAt(position).getTag();
                    pageHolder.titleText.setText(pageHolder.dayAdapter.isEmpty() ? "" : DateUtils.formatYearMonth(DateUtils.parseTimestampOrDefault(
                            pageHolder.dayAdapter.getItem(0).getTreatDate() + "000000000", 0
                    )));
                    pageHolder.prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    pageHolder.nextButton.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
                    holder.indicator.setSeletion(position);
                }
            });
        }
    }

    private void loadData() {
        // Fetches the schedule for orgId, roomId and doctorInfo.
        DoctorInfoTask task = new DoctorInfoTask(this);
        task.addDoctorParams(orgId, roomId, doctorInfo);
        task.setCallback(new ApiRequest.RequestCallback2<Appointment>() {

            @Override
            public void onFailure(String errorCode, String message, int status) {
                // Every failure shows its message; status 2002 also closes the screen.
                BookRegDoctorDetailActivity.this.showLongToast(message);
                if (status == 2002) {
                    BookRegDoctorDetailActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(String errorCode, String message, Appointment obj) {
                // Refreshes the header from doctorInfo, then keeps the schedule's place for later
                // bookings.
                BookRegDoctorDetailActivity.this.bindDoctorInfo();
                //同步排班预约地址
                bookPlace = obj.getPlace();
                bookPlaceText.setText(bookPlace);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    ApptTypeHolder holder = (ApptTypeHolder) pagerAdapter.getTab(i).getView().getTag();
                    List<Appointment.ScheduleDay> calendarList;
                    // Tab 0 takes the offline list and every other tab the online list, matching
                    // the modes set in initData.
                    if (i == 0) {
                        calendarList = obj.getOffLineList();
                    } else {
                        calendarList = obj.getOnLineList();
                    }
                    // Child page k gets days 7k to 7k+6, so with two pages subList needs at least
                    // 14 days in the list or it throws. Example: k = 1 copies indices 7 to 13.
                    for (int k = 0; k < holder.viewPager.getChildCount(); k++) {
                        CalendarDayAdapter adapter = ((CalendarPageHolder) holder.viewPager
                                .getChildAt(k).getTag()).dayAdapter;
                        //复制第k周数据
                        adapter.replaceItems(calendarList.subList(k * 7, (k + 1) * 7));
                    }
                    // Title, buttons and indicator are set here for the page already shown,
                    // because no page-change event fires on load; the indicator count is 2.
                    int position = holder.viewPager.getCurrentItem();
                    CalendarPageHolder pageHolder = (CalendarPageHolder) holder.viewPager.getChildAt(position).getTag();
                    pageHolder.titleText.setText(pageHolder.dayAdapter.isEmpty() ? "" : DateUtils.formatYearMonth(DateUtils.parseTimestampOrDefault(
                            pageHolder.dayAdapter.getItem(0).getTreatDate() + "000000000", 0
                    )));
                    pageHolder.prevButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    pageHolder.nextButton.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
                    holder.indicator.setCount(holder.pagerAdapter.getCount());
                    holder.indicator.setSeletion(position);

                }
                // The follow button appears only after the schedule load succeeds.
                bindAttention();
            }
        });
        task.execute(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the add screen is passed on to this screen's caller and this screen
        // closes; any other result leaves it open.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            BookRegDoctorDetailActivity.this.finish();
        }
    }

    @Override
    protected void initViews() {
        // Finds the header views and builds the appointment-type tabs; initData and initEvents
        // read the holders created here.
        showTitle(R.string.yb_select_date, true);
        avatarImage = (ImageView) findViewById(R.id.img_doctor_icon);
        nameText = (TextView) findViewById(R.id.tv_doctor_name);
        hospitalText = (TextView) findViewById(R.id.tv_doctor_hospital);
        roomText = (TextView) findViewById(R.id.tv_doctor_room);
        titleText = (TextView) findViewById(R.id.tv_doctor_title);
        attentionLayout = (CheckedLinearLayout) findViewById(R.id.ll_attention_doctor);
        attentionText = (CheckedTextView) findViewById(R.id.tv_attention_doctor);
        goodAtText = (TextView) findViewById(R.id.tv_doctor_good_at);
        descText = (TextView) findViewById(R.id.tv_desc);
        bookPlaceText = (TextView) findViewById(R.id.tv_book_place);

        titleDescLayout = (RelativeLayout) findViewById(R.id.relayout_title_desc);
        descLayout = (LinearLayout) findViewById(R.id.llayout_desc_and_calendar);
        arrowView = findViewById(R.id.v_arrow);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Scrolling is turned off on the outer pager, and tabLayout is bound to it for moving
        // between tabs.
        viewPager.setCanScroll(false);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // One tab per string in appt_type_array, each with an inner pager and indicator kept in a
        // tag holder; its inner adapter is attached later in initData.
        for (String title : getResources().getStringArray(R.array.appt_type_array)) {
            ApptTypeHolder holder = new ApptTypeHolder();
            View view = inflater.inflate(R.layout.item_book_type, viewPager, false);
            holder.viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            holder.indicator = (CircleFlowIndicator) view.findViewById(R.id.indicator);
            view.setTag(holder);
            pagerAdapter.addTab(title, view);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_reg_doctor_detail;
    }

}
