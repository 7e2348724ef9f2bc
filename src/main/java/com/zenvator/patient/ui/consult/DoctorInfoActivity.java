/*
 * Shows a doctor's profile. A DoctorInfo is built from a launch Uri, a serialized extra or
 * separate extras, bound to the views at once, then replaced by the server's detail response and
 * bound again. The field doctor is the shared state the click handlers read, so each action uses
 * the most recently loaded copy. Clicks go through onClick and the single-service list listener to
 * follow requests, previews, shortcuts and other screens, some of them gated by a server call
 * first. A receiver registered in initData and removed in onDestroy reloads the detail on a
 * matching broadcast, and finish reports whether the follow state changed.
 */
package com.zenvator.patient.ui.consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvator.base.BaseActivity;
import com.zenvator.nim.YbP2PMessageActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordListActivity;
import com.zenvator.patient.ui.login.LauncherActivity;
import com.zenvator.patient.ui.msg.bookmz.AddBookMzActivity;
import com.zenvator.patient.ui.msg.ly.SecondLyMsgActivity;
import com.zenvator.patient.ui.org.bookreg.BookRegTypeSearchActivity;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.Logger;
import com.zenvator.utils.ShortcutHelper;
import com.zenvator.widget.ActionPopupMenu;
import com.zenvator.widget.CheckedLinearLayout;

import app.dialog.OptionPickerDialog;
import app.model.DoctorInfo;
import app.model.DoctorPriceInfo;
import app.model.VipPackageStatus;
import app.api.AddBookMzRequest;
import app.api.AttentionRequest;
import app.api.DoctorDetailRequest;
import app.api.DoctorNoticeRequest;
import patient.request.AuthStatusRequest;
import app.api.request.ReportReadRequest;
import api.ApiRequest;
import com.bumptech.glide.request.transition.Transition;
import notice.NoticeDialog;
import screenscale.ScreenScaleUtils;
import ui.adapter.CalendarAdapter;
import ui.adapter.ScheduleAdapter;
import json.JsonException;
import json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医生信息
 */
public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Icons for the single-service rows, indexed by service type minus one, so type 1 maps to
     * index 0 and type 5 to index 4; it must keep the same length and order as the title and
     * description arrays below.
     */
    private static final int[] serviceIconIds = {
            R.drawable.yb_msg_zx,
            R.drawable.yb_msg_ly,
            R.drawable.yb_msg_mz,
            R.drawable.yb_msg_bgjd,
            R.drawable.yb_msg_yygh};
    /**
     * Row titles, indexed exactly like serviceIconIds.
     */
    private static final int[] serviceTitleIds = {
            R.string.msg_sz,
            R.string.msg_ly,
            R.string.msg_mz,
            R.string.msg_report,
            R.string.msg_yygh};
    /**
     * Row descriptions, indexed like serviceIconIds; the adapter checks its index against this
     * array's length before reading any of the three arrays.
     */
    private static final int[] serviceDescIds = {
            R.string.medical_single_info_sz,
            R.string.medical_single_info_ly,
            R.string.medical_single_info_mz,
            R.string.medical_single_info_bgjd,
            R.string.medical_single_info_yygh};
    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView roomView;
    private TextView hospitalView;
    private CheckedTextView attentionText;
    private CheckedLinearLayout attentionLayout;

    private ProgressBar goodPraiseBar;
    private ProgressBar normalPraiseBar;
    private ProgressBar badPraiseBar;

    /**
     * Starts false, but initData sets it to true before the first updateExpandState, so the intro
     * section opens expanded.
     */
    private boolean introExpanded = false;
    private View doctorIntroLayout;
    private TextView doctorIntroView;
    private ImageView doctorIntroArrow;
    private View introContentLayout;
    private TextView descView; // 简介
    private TextView exportsView; // 擅长病症
    private TextView introHintView; // 暂无

    private View practiceLayout; // 执业机构
    private TextView practiceHospitalView;
    private TextView practiceRoomView;

    private RadioGroup radioGroup; // 排班和问诊日历
    private GridView scheduleGrid; // 排班
    private ScheduleAdapter scheduleAdapter;
    private ListView calendarList; // 问诊日历
    private CalendarAdapter calendarAdapter;

    // 单项服务
    private View priceLayout;
    private ListView singleServiceList;
    private SingleServiceAdapter singleServiceAdapter;

    // vip服务
    private View vipServiceInfo;
    private View vipControlLayout;
    /**
     * Toggled only by clicks on vipControlLayout; it controls whether the per-service VIP rows are
     * visible.
     */
    private boolean vipExpanded = false;
    private ImageView vipIcon;
    private TextView vipNameView;
    private TextView vipValidTimeView;
    private TextView vipTimeView;
    private TextView vipExpandView;
    private ImageView vipExpandArrow;
    private View vipInfoLayout;
    /**
     * One holder per VIP service row; the five slots line up with the five totals and counts that
     * bindVipService reads, and initViews expects at least that many children in the VIP info
     * layout.
     */
    private VipServiceHolder[] vipServiceHolders = new VipServiceHolder[5];

    // 加入套餐
    private View doctorPackageLayout;
    private TextView toVipView;

    // VIP服务入口
    private TextView vipView;

    private TextView dyfzView;

    /**
     * Replaced as a whole on each successful detail load, so code that keeps a reference across a
     * request always sees the newer object through this field.
     */
    private DoctorInfo doctor;
    /**
     * Taken from the launch intent only, and passed on to the chat, appointment and DY screens.
     */
    private String orgName;

    /**
     * Follow flag ("1" means following) saved from the last successful detail load; it stays null
     * until then and is the baseline finish compares against. setAttention does not change it.
     */
    private String attentionState;

    private ImageView moreButton;
    /**
     * Last loaded avatar, used as the shortcut icon; null before loading finishes or after it
     * fails, in which case the shortcut is created with a null bitmap.
     */
    private Bitmap avatarBitmap;
    /**
     * Notice text from DoctorNoticeRequest; while it is null, menu item 1 does nothing.
     */
    private String noticeText;

    /**
     * A result is set only for doctors with org id "0" once a detail load has filled
     * attentionState. Example: loaded "1", user unfollows, doctor now holds "0", so
     * isAttentionChanged is true. In every other case no result is set here.
     */
    @Override
    public void finish() {
        if ("0".equals(doctor.getOrgId()) && !TextUtils.isEmpty(attentionState)) {
            Intent data = new Intent();
            data.putExtra("isAttentionChanged",
                    !attentionState.equals(doctor.getAttention()));
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_info;
    }

    /**
     * Only looks up and prepares views; data binding waits for initData and listeners for
     * initEvents.
     */
    @Override
    protected void initViews() {
        showTitle(R.string.doctor_info, true);


        avatarView = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        attentionText = (CheckedTextView) findViewById(R.id.tv_attention);
        attentionLayout = (CheckedLinearLayout) findViewById(R.id.ll_attention);
        titleView = (TextView) findViewById(R.id.tv_title);
        roomView = (TextView) findViewById(R.id.tv_room);
        hospitalView = (TextView) findViewById(R.id.tv_hospital);
        moreButton = (ImageView) findViewById(R.id.ivRight);
        moreButton.setImageResource(R.drawable.yb_title_more_selector);
        moreButton.setVisibility(View.VISIBLE);

        goodPraiseBar = (ProgressBar) findViewById(R.id.pb_good);
        normalPraiseBar = (ProgressBar) findViewById(R.id.pb_normal);
        badPraiseBar = (ProgressBar) findViewById(R.id.pb_bad);

        // 点击让整个布局展开
        doctorIntroLayout = findViewById(R.id.ll_doctor_intro);
        doctorIntroView = (TextView) findViewById(R.id.tv_doctor_intro);
        doctorIntroArrow = (ImageView) findViewById(R.id.iv_doctor_intro);
        introContentLayout = findViewById(R.id.ll_doctor_intro_content);
        descView = (TextView) findViewById(R.id.tv_doctor_desc);
        exportsView = (TextView) findViewById(R.id.tv_doctor_exports);
        introHintView = (TextView) findViewById(R.id.tv_doctor_intro_hint);

        practiceLayout = findViewById(R.id.ll_practice);
        practiceHospitalView = (TextView) findViewById(R.id.tv_practice_hospital);
        practiceRoomView = (TextView) findViewById(R.id.tv_practice_room);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        scheduleGrid = (GridView) findViewById(R.id.gv_doctor_shedule);
        calendarList = (ListView) findViewById(R.id.lv_consult_calendar); // 问诊日历
        // The header is inflated against the list but not attached (false), then added as a
        // non-selectable header with no data object, so list positions start after it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_consult_calendar, calendarList, false);
        calendarList.addHeaderView(headerView, null, false);

        // vip服务信息
        vipServiceInfo = findViewById(R.id.vip_service_info);
        vipControlLayout = findViewById(R.id.ll_vip_service_control);
        vipIcon = (ImageView) findViewById(R.id.iv_vip_service_icon);
        vipNameView = (TextView) findViewById(R.id.tv_vip_service_name);
        vipTimeView = (TextView) findViewById(R.id.tv_vip_service_time);
        vipExpandView = (TextView) findViewById(R.id.tv_vip_service_expand);
        vipExpandArrow = (ImageView) findViewById(R.id.iv_vip_service_expand);
        vipValidTimeView = (TextView) findViewById(R.id.tv_vip_service_valid_time);

        vipInfoLayout = findViewById(R.id.ll_vip_service_info);
        // The VIP rows start collapsed, matching vipExpanded being false.
        vipInfoLayout.setVisibility(View.GONE);
        ViewGroup contentLayout = (ViewGroup) vipServiceInfo.findViewById(R.id.ll_vip_service_info);
        // Relies on a fixed layout shape: child i of the info layout is a row whose first and
        // second children are groups holding a TextView at index 1 (value, then count). A change
        // to that XML breaks these casts and indexes.
        for (int i = 0; i < vipServiceHolders.length; i++) {
            vipServiceHolders[i] = new VipServiceHolder();
            vipServiceHolders[i].container = (ViewGroup) contentLayout.getChildAt(i);

            ViewGroup itemLayout = (ViewGroup) vipServiceHolders[i].container.getChildAt(0);
            vipServiceHolders[i].valueView = (TextView) itemLayout.getChildAt(1);

            itemLayout = (ViewGroup) vipServiceHolders[i].container.getChildAt(1);
            vipServiceHolders[i].countView = (TextView) itemLayout.getChildAt(1);
        }

        // 加入套餐
        doctorPackageLayout = findViewById(R.id.ll_doctor_service_package_info);
        toVipView = (TextView) findViewById(R.id.tv_doctor_service_to_vip);
        // 单项服务
        priceLayout = findViewById(R.id.ll_single_service);
        singleServiceList = (ListView) findViewById(R.id.lv_single_service);

        vipView = (TextView) findViewById(R.id.tv_vip);
        dyfzView = (TextView) findViewById(R.id.tv_dyfz);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgName = intent.getStringExtra("orgName");
        // Both hide flags default to false, so the price section and the DY entry are shown unless
        // the caller asks otherwise.
        boolean hideDoctorPrice = intent.getBooleanExtra("hideDoctorPrice", false);
        priceLayout.setVisibility(hideDoctorPrice ? View.GONE : View.VISIBLE);

        boolean hideDyfz = intent.getBooleanExtra("hideDyfz", false);
        dyfzView.setVisibility(hideDyfz ? View.GONE : View.VISIBLE);

        // Source priority is the launch Uri's query parameters, then a serialized "doctor_bean",
        // then separate extras; only the last path carries imid and avatar.
        Uri data = intent.getData();
        if (data != null) { // 通过数据地址打开的
            doctor = new DoctorInfo();
            // 从数据里拿到数据
            doctor.setId(data.getQueryParameter("doctorId")); // 医生编号
            doctor.setName(data.getQueryParameter("doctorName"));
            doctor.setOrgId(data.getQueryParameter("orgId"));
        } else {
            // The keys read in this fallback ("name", "uid", "imid", "imgUrl") are the same ones
            // the home-screen shortcut bundle writes in onClick.
            doctor = (DoctorInfo) intent.getSerializableExtra("doctor_bean");
            if (null == doctor) {
                doctor = new DoctorInfo();
                doctor.setName(intent.getStringExtra("name"));
                doctor.setId(intent.getStringExtra("uid")); // 医生编号
                doctor.setImid(intent.getStringExtra("imid"));
                doctor.setAvatar(intent.getStringExtra("imgUrl"));
                doctor.setOrgId(intent.getStringExtra("orgId"));
            }
        }
        // 机构id为空时，设置为用户的机构id
        if (TextUtils.isEmpty(doctor.getOrgId())) {
            doctor.setOrgId(getSession().getHome().getHomeId());
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.vip");
        // Paired with unregisterReceiver in onDestroy; the receiver reads the doctor field, so the
        // doctor must already be set before this point, as it is.
        registerReceiver(doctorReceiver, filter);

        scheduleAdapter = new ScheduleAdapter(this);
        scheduleGrid.setAdapter(scheduleAdapter);

        calendarAdapter = new CalendarAdapter(this);
        calendarList.setAdapter(calendarAdapter);

        singleServiceAdapter = new SingleServiceAdapter(this);
        singleServiceList.setAdapter(singleServiceAdapter);
        // Two placeholder items (types 1 and 2) fill the service list until bindDoctorInfo
        // replaces them with the doctor's own list, which happens only when that list is non-null.
        List<DoctorInfo.ServiceItem> services = new ArrayList<>();
        services.add(new DoctorInfo.ServiceItem(1));
        services.add(new DoctorInfo.ServiceItem(2));
        singleServiceAdapter.addAll(services);

        // Binds whatever the intent provided right away, so the screen is not blank while
        // loadDoctorDetail fetches fresh data and binds again.
        bindDoctorInfo();
        loadDoctorDetail(); // 获取最新的医生信息

        // 获取医生提醒
        DoctorNoticeRequest doctorNoticeRequest = new DoctorNoticeRequest(this);
        doctorNoticeRequest.putParams(doctor.getId());
        doctorNoticeRequest.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int errorType) {
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(String errorCode, String errorMsg, String notice) {
                // Stored only; it is shown later from the overflow menu.
                noticeText = notice;
            }
        });
        doctorNoticeRequest.execute(true);

        // Must come after the views exist; updateExpandState applies arrow, text and visibility
        // together.
        introExpanded = true;
        updateExpandState();
    }

    // 绑定医生信息
    private void bindDoctorInfo() {
        Logger.info("DoctorInfo", "zw setDoctorInfo doctorName = " + doctor.getName());
        Logger.info("DoctorInfo", "zw setDoctorInfo doctorUid = " + doctor.getId());
        Logger.info("DoctorInfo", "zw setDoctorInfo doctorImid = " + doctor.getImid());

        // Loads the avatar through the session's download URL for this doctor id and avatar value,
        // with a default doctor drawable as placeholder; the callback also keeps the bitmap for
        // shortcuts.
        BitmapUtils.loadBitmapCallback(this, getSession().getDownloadUrl(doctor.getId(), 1, doctor.getAvatar()), R.drawable.yb_default_doctor, new BitmapUtils.ImageLoadCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
                avatarBitmap = bitmap;
                avatarView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                avatarBitmap = null;
            }
        });

        nameView.setText(doctor.getName());
        titleView.setText(doctor.getTitle());
        roomView.setText(doctor.getRoomName());
        hospitalView.setText(doctor.getHospitalName());

        practiceRoomView.setText(doctor.getRoomName());
        practiceHospitalView.setText(doctor.getHospitalName());

        String doctorDesc = doctor.getDescription();
        descView.setText(doctorDesc);
        descView.setVisibility(TextUtils.isEmpty(doctorDesc) ? View.GONE : View.VISIBLE);

        String doctorExports = doctor.getExports();
        exportsView.setText(doctorExports);
        exportsView.setVisibility(TextUtils.isEmpty(doctorExports) ? View.GONE : View.VISIBLE);

        // The empty hint appears only when description and expertise are both empty; otherwise
        // each shows or hides on its own.
        introHintView.setVisibility((TextUtils.isEmpty(doctorDesc) && TextUtils.isEmpty(doctorExports))
                ? View.VISIBLE : View.GONE);

        List<DoctorInfo.ServiceItem> singleServices = doctor.getSingleServiceList();
        // A null list keeps the current items (the placeholders on first bind); a non-null list,
        // even an empty one, replaces them.
        if (singleServices != null) {
            singleServiceAdapter.clear();
            singleServiceAdapter.addAll(singleServices);
        }

        scheduleAdapter.setSchedule(doctor.getDepart());

        // An empty calendar string leaves the adapter's previous schedule in place; malformed JSON
        // is logged and also leaves it unchanged.
        if (!TextUtils.isEmpty(doctor.getConsultCalendar())) {
            try {
                calendarAdapter.setSchedule(new JsonObject(doctor.getConsultCalendar()));
            } catch (JsonException e) {
                Logger.printStackTrace(e);
            }
        }

        // Each praise value passes through FormatUtils.toCents before being used as the bar's
        // progress.
        goodPraiseBar.setProgress(FormatUtils.toCents(doctor.getGoodPraise()));
        normalPraiseBar.setProgress(FormatUtils.toCents(doctor.getNormalPraise()));
        badPraiseBar.setProgress(FormatUtils.toCents(doctor.getBadPraise()));

        // 绑定VIP信息
        bindVipService();
    }

    // 获取医生详情
    private void loadDoctorDetail() {
        if (!TextUtils.isEmpty(doctor.getId())) { // 医生编号存在的时候，获取医生最新信息
            DoctorDetailRequest doctorDetailRequest = new DoctorDetailRequest(this);
            doctorDetailRequest.putDoctorParams(doctor.getId(), doctor.getOrgId(), doctor.getPackId());
            doctorDetailRequest.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
                @Override
                public void onFailure(String errorCode, String errorMsg, int errorType) {
                    showLongToast(errorMsg);
                    // Error type 2002 also closes the screen after the toast; other failures keep
                    // the screen with the intent data.
                    if (errorType == 2002) {
                        finish();
                    }
                }

                @Override
                public void onSuccess(String errorCode, String errorMsg, Map<String, Object> resultMap) {
                    // The whole doctor object is replaced by the server's copy, so fields set from
                    // the intent are lost unless the response carries them too.
                    doctor = (DoctorInfo) resultMap.get("doctor");
                    // 保存医生头像信息
                    getSession().putAvatarValue(doctor.getId(), doctor.getAvatar());

                    // 获取关注状态
                    attentionLayout.setVisibility(View.VISIBLE);
                    attentionState = doctor.getAttention();
                    boolean isAttention = "1".equals(attentionState);
                    attentionText.setText(isAttention ? R.string.attentioned : R.string.attention);
                    // The layout is checked when the doctor is not followed, which is the inverse
                    // of the follow flag.
                    attentionLayout.setChecked(!isAttention);
                    // Only screens opened through a data Uri follow automatically. Because
                    // attentionState was just set to "0", a successful auto-follow makes finish
                    // report a change.
                    if (!isAttention && getIntent() != null
                            && getIntent().getData() != null) { // 通过数据地址打开且未关注时，自动关注
                        setAttention(true);
                    }

                    // Rebinding after the state update lets bindVipService see the new relation
                    // type and package.
                    bindDoctorInfo();
                }
            });
            doctorDetailRequest.execute(true);
        } else {
            showLongToast(R.string.consult_getdoctor_info_fail);
        }
    }

    private BroadcastReceiver doctorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String doctorId = intent.getStringExtra("doctorId");
            // Reloads only when the broadcast names this doctor's id; an empty id or a different
            // doctor is ignored. Each reload also resets the attentionState baseline.
            if (!TextUtils.isEmpty(doctorId) && doctorId.equals(doctor.getId())) {
                loadDoctorDetail();
            }
        }
    };

    @Override
    protected void initEvents() {
        moreButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        doctorIntroLayout.setOnClickListener(this);
        toVipView.setOnClickListener(this);
        vipControlLayout.setOnClickListener(this);
        vipView.setOnClickListener(this);
        dyfzView.setOnClickListener(this);

        // Shows the calendar for the calendar button and the schedule grid for the schedule
        // button; any other checked id, including a cleared selection, hides both.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                calendarList.setVisibility(checkedId == R.id.rb_consult_calendar
                        ? View.VISIBLE : View.GONE);
                scheduleGrid.setVisibility(checkedId == R.id.rb_doctor_shedule
                        ? View.VISIBLE : View.GONE);
            }
        });
        singleServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // getItemAtPosition is used so the position is resolved by the list itself.
                final DoctorInfo.ServiceItem item = (DoctorInfo.ServiceItem) parent.getItemAtPosition(position);
                Intent intent = null;
                // Held in a final local so the async auth callback below can choose between
                // outpatient and report-read after the request returns.
                final int type = item.getType();
                switch (type) {
                    case 1: // 咨询
                        // Without an IM id the tap does nothing.
                        if (!TextUtils.isEmpty(doctor.getImid())) {
                            YbP2PMessageActivity.start(view.getContext(), doctor.getImid(), null, 1, doctor.getOrgId(), orgName, false);
                        }
                        break;
                    case 2: // 留言
                        intent = new Intent(view.getContext(), SecondLyMsgActivity.class);
                        intent.putExtra("fromDoctor", true);
                        intent.putExtra("orgId", doctor.getOrgId());
                        intent.putExtra("doctorBean", doctor);
                        startActivity(intent);
                        break;
                    case 3: // 门诊
                    case 4: // 阅片
                        // Types 3 and 4 first ask the server whether the user has completed
                        // identity verification; unverified users are sent to RealNameActivity
                        // instead.
                        ApiRequest<Boolean> apiRequest1 = new AuthStatusRequest(DoctorInfoActivity.this);
                        apiRequest1.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
                            @Override
                            public void onFailure(String errorCode, String errorMsg, int errorType) {
                                showLongToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(String errorCode, String errorMsg, Boolean isAuth) {
                                if (isAuth) {
                                    if (type == 3) {
                                        openAddBookMz();
                                    } else {
                                        requestReportRead();
                                    }
                                } else {
                                    startActivity(new Intent(DoctorInfoActivity.this, RealNameActivity.class));
                                }
                            }
                        });
                        apiRequest1.execute(true);
                        break;
                    case 5: // 预约
                        intent = new Intent(view.getContext(), BookRegTypeSearchActivity.class);
                        intent.putExtra("orgId", doctor.getOrgId());
                        intent.putExtra("orgName", orgName);
                        intent.putExtra("docBean", doctor);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == avatarView) {
            // Prefers the original-size avatar URL when present, otherwise builds the same session
            // download URL used for the header image.
            String original = doctor.getOriginalAvatar();
            String imgUrl = TextUtils.isEmpty(original) ? getSession().getDownloadUrl(doctor.getId(), 1, doctor.getAvatar()) : original;
            // 查看大图
            PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(this);
            previewIntent.setPhotoPath(imgUrl);
            startActivity(previewIntent);
        } else if (v == doctorIntroLayout) { // 医生简介
            introExpanded = !introExpanded;
            updateExpandState();
        } else if (v == practiceLayout) {
            intent = new Intent(this, PracticeOrgActivity.class);
            intent.putExtra("doctorId", doctor.getId());
            startActivity(intent);
        } else if (v == attentionLayout) {
            // The request direction comes from the current label: if it shows the follow text,
            // tapping follows; otherwise it unfollows. This depends on the label being kept in
            // sync by loadDoctorDetail and setAttention.
            setAttention(getString(R.string.attention).equals(attentionText.getText()));
        } else if (v == moreButton) {
            ActionPopupMenu popupMenu = new ActionPopupMenu(this, v);
            popupMenu.addItem(1, getString(R.string.yb_share));
            popupMenu.addItem(2, getString(R.string.yb_add_to_desktop));
            popupMenu.setOnPopupItemClickListener(new ActionPopupMenu.OnPopupItemClickListener() {
                @Override
                public boolean onItemClick(int itemId) {
                    switch (itemId) {
                        case 1: // 分享
                            // Item 1 opens the notice dialog only after the notice request has
                            // succeeded; before that, the tap does nothing.
                            if (noticeText != null) {
                                NoticeDialog dialog = new NoticeDialog(DoctorInfoActivity.this);
                                dialog.setContent(noticeText);
                                dialog.show();
                            }
                            break;
                        case 2: // 创建快捷方式
                            // Removing a shortcut with the same name first keeps repeated taps
                            // from stacking duplicate shortcuts.
                            ShortcutHelper.removeShortcut(DoctorInfoActivity.this, doctor.getName()); // 先删除后创建
                            Logger.info("DoctorInfo", "zww==================== CREATE_SHORTCUT !!!");
                            Bundle bundle = new Bundle();
                            // These keys match the fallback extras read in initData, so the
                            // shortcut carries the same doctor id, IM id, name and avatar.
                            bundle.putInt("type", 0);
                            bundle.putString("uid", doctor.getId()); // 医生UserId
                            bundle.putString("imid", doctor.getImid());
                            bundle.putString("name", doctor.getName());
                            bundle.putString("imgUrl", doctor.getAvatar());

                            ShortcutHelper.createShortcut(DoctorInfoActivity.this, LauncherActivity.class, doctor.getName(), R.drawable.icon_shortcut_doctor, avatarBitmap, bundle);
                            showLongToast(R.string.yb_added);
                            break;
                        default:
                            break;
                    }
                    // Returns false in every case.
                    return false;
                }
            });
            popupMenu.show();
        } else if (v == toVipView || v == vipView) { // VIP服务
            intent = new Intent(this, CollectDoctorVipInfoActivity.class);
            intent.putExtra("doctor_bean", doctor);
            startActivity(intent);
        } else if (v == vipControlLayout) {
            // Flips the VIP rows and keeps the text and arrow in step with them.
            vipExpanded = !vipExpanded;
            vipInfoLayout.setVisibility(vipExpanded ? View.VISIBLE : View.GONE);
            vipExpandView.setText(vipExpanded ? R.string.yb_unexpand : R.string.yb_expand);
            vipExpandArrow.setImageResource(vipExpanded ? R.drawable.yb_arrow_up : R.drawable.yb_arrow_down);
        } else if (v == dyfzView) {
            intent = new Intent(this, DYActivity.class);
            intent.putExtra("orgId", doctor.getOrgId());
            intent.putExtra("orgName", orgName);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(doctorReceiver);
    }

    // 查看医生的详情介绍
    private void updateExpandState() {
        doctorIntroArrow.setImageResource(introExpanded
                ? R.drawable.yb_arrow_up : R.drawable.yb_arrow_down);
        introContentLayout.setVisibility(introExpanded ? View.VISIBLE : View.GONE);
        doctorIntroView.setText(introExpanded ? R.string.yb_unexpand : R.string.yb_expand);
    }

    // 绑定vip服务信息
    private void bindVipService() {
        if ("0".equals(doctor.getOrgId())) {
            vipView.setVisibility(View.VISIBLE);
            boolean hasVip = false;
            String type = doctor.getRelationType();
            // 0,1,2表示加入的服务包
            if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
                hasVip = true;
            }
            vipServiceInfo.setVisibility(hasVip ? View.VISIBLE : View.GONE);
            doctorPackageLayout.setVisibility(hasVip ? View.GONE : View.VISIBLE);

            VipPackageStatus packageStatus = doctor.getMyPackage();
            // A joined relation with no package object hides the card as well, and the join entry
            // stays hidden, so neither is shown.
            if (!hasVip || packageStatus == null) {
                vipServiceInfo.setVisibility(View.GONE);
                return;
            }

            // An unparsable pack type falls back to 0, which is used both as the icon level and as
            // the index into the type-name array.
            int category = FormatUtils.parseIntOrDefault(packageStatus.getPackType(), 0);
            vipIcon.setImageLevel(category);
            vipNameView.setText(FormatUtils.getArrayItem(this, R.array.yb_vip_service_type, category));
            // Remaining days of, say, "12" show the remaining-time text; "0", negatives or
            // unparsable values show the expired text.
            if (FormatUtils.parseIntOrDefault(packageStatus.getVipLeftDays(), 0) > 0) {
                vipTimeView.setText(Html.fromHtml(getString(R.string.yb_surplus_colon, packageStatus.getVipLeftDays())));
            } else {
                vipTimeView.setText(Html.fromHtml(getString(R.string.yb_expired_html)));
            }
            vipValidTimeView.setText(getString(R.string.yb_start_to_end, packageStatus.getValidFrom(), packageStatus.getValidTo()));

            // Order matters: index i here and in serviceCounts must match vipServiceHolders[i] and
            // the row order in the layout.
            String[] serviceTotals = new String[]{
                    packageStatus.getSzTotal(),
                    packageStatus.getLyTotal(),
                    packageStatus.getBrmzTotal(),
                    packageStatus.getQymzTotal(),
                    packageStatus.getOrgerHzTotal()
            };
            String[] serviceCounts = new String[]{
                    packageStatus.getSzCount(),
                    packageStatus.getLyCount(),
                    packageStatus.getBrmzCount(),
                    packageStatus.getQymzCount(),
                    packageStatus.getOrgerHz()
            };

            int times;
            for (int i = 0; i < vipServiceHolders.length; i++) {
                // A total of 0, or an unparsable one, hides the row. A total of -1 shows the
                // unlimited-times text as the count. For example, total "10" with count "3" shows
                // both values, each formatted by formatTimes.
                times = FormatUtils.parseIntOrDefault(serviceTotals[i], 0);
                vipServiceHolders[i].container.setVisibility(times == 0 ? View.GONE : View.VISIBLE);
                vipServiceHolders[i].valueView.setText(FormatUtils.formatTimes(this, serviceTotals[i]));
                if (times == -1) {
                    vipServiceHolders[i].countView.setText(R.string.yb_limitless_times);
                } else {
                    vipServiceHolders[i].countView.setText(FormatUtils.formatTimes(this, serviceCounts[i]));
                }
            }
        } else {
            vipView.setVisibility(View.GONE);
            vipServiceInfo.setVisibility(View.GONE);
            doctorPackageLayout.setVisibility(View.GONE);
        }
    }

    // 申请阅片
    private void requestReportRead() {
        ReportReadRequest request = new ReportReadRequest(this);
        request.putParams(doctor.getId(), doctor.getOrgId());
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int errorType) {
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(String errorCode, String errorMsg, Map<String, Object> resultMap) {
                OptionPickerDialog optionPickerDialog = new OptionPickerDialog(DoctorInfoActivity.this);
                optionPickerDialog.addItem(5, R.string.report_read_select_type1);
                optionPickerDialog.addItem(4, R.string.report_read_select_type2);
                optionPickerDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int dataId, String dataName) {
                        Intent intent = new Intent();
                        DoctorPriceInfo doctorPriceInfo = new DoctorPriceInfo();
                        doctorPriceInfo.setDoctorId(doctor.getId());
                        // Every extra of this screen's own intent is copied in after orgId, so an
                        // incoming "orgId" extra overwrites the one just set. The doctor key and
                        // recordType are added afterwards and always win.
                        intent.putExtra("orgId", doctor.getOrgId());
                        if (getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        intent.setClass(DoctorInfoActivity.this, HealthRecordListActivity.class);
                        intent.putExtra("select_doctor_key", doctorPriceInfo);
                        intent.putExtra("recordType", dataId);
                        startActivity(intent);
                    }
                });
                optionPickerDialog.show();
            }
        });
        request.execute(true);
    }

    // 添加门诊预约
    private void openAddBookMz() {
        AddBookMzRequest addBookMzRequest = new AddBookMzRequest(this);
        addBookMzRequest.putParams(doctor.getId(), doctor.getOrgId());
        addBookMzRequest.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int errorType) {
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(String errorCode, String errorMsg, Void data) {
                Intent intent = new Intent(DoctorInfoActivity.this, AddBookMzActivity.class);
                intent.putExtra("orgId", doctor.getOrgId());
                intent.putExtra("doctorId", doctor.getId());
                intent.putExtra("doctorName", doctor.getName());
                intent.putExtra("avatar", doctor.getAvatar());
                startActivity(intent);
            }
        });
        addBookMzRequest.execute(true);
    }

    // 服务项目适配器
    private class SingleServiceAdapter extends ArrayAdapter<DoctorInfo.ServiceItem> {

        private LayoutInflater inflater;

        /**
         * Passing the row layout to the super constructor does not matter for rendering, since
         * getView inflates rows itself.
         */
        public SingleServiceAdapter(Context context) {
            super(context, R.layout.item_single_service);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder holder;
            View view = convertView;
            // A new row is inflated, its holder attached as tag, and it is scaled once. Recycled
            // rows reuse the holder and are not scaled again.
            if (view == null) {
                holder = new ServiceViewHolder();
                view = inflater.inflate(R.layout.item_single_service, parent, false);
                holder.icon = (ImageView) view.findViewById(R.id.iv_single_service);
                holder.titleView = (TextView) view.findViewById(R.id.tv_single_service_title);
                holder.descView = (TextView) view.findViewById(R.id.tv_single_service_desc);
                holder.priceView = (TextView) view.findViewById(R.id.tv_single_service_price);
                view.setTag(holder);
                ScreenScaleUtils.scaleView(view);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }

            DoctorInfo.ServiceItem item = getItem(position);
            int type = item.getType();
            // Service type 1..5 becomes index 0..4. Types outside that range leave icon, title and
            // description as they were, which on a recycled row means the previous row's values.
            int idx = type - 1;
            if (idx >= 0 && idx < serviceDescIds.length) {
                holder.icon.setImageResource(serviceIconIds[idx]);
                holder.descView.setText(serviceDescIds[idx]);
                holder.titleView.setText(serviceTitleIds[idx]);
            }
            String price = item.getPrice();
            // Status "0" or an empty price shows the not-open text. Any other price goes through
            // formatOrFree with the per-time template.
            if ("0".equals(item.getStatus()) || TextUtils.isEmpty(price)) {
                holder.priceView.setText(R.string.yb_not_open);
            } else {
                holder.priceView.setText(FormatUtils.formatOrFree(getContext(), price, R.string.yb_rmb_param_pertime));
            }

            return view;
        }

        private class ServiceViewHolder {
            ImageView icon;
            TextView titleView;
            TextView descView;
            TextView priceView;
        }
    }

    // 关注或者取关
    private void setAttention(boolean isAttention) {
        AttentionRequest attentionRequest = new AttentionRequest(this, isAttention);
        attentionRequest.putParams(doctor.getId());
        attentionRequest.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int errorType) {
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(String errorCode, String errorMsg, Boolean isAttention) {
                // Notifies other screens that the follow state changed before the local views
                // update.
                sendBroadcast(new Intent("com.zenvator.patient.gyt.push.attention.change"));
                showLongToast(errorMsg);
                doctor.setAttention(isAttention ? "1" : "0");
                attentionText.setText(isAttention ? R.string.attentioned : R.string.attention);
                attentionLayout.setChecked(!isAttention);
            }
        });
        attentionRequest.execute(true);
    }

    /**
     * References to one VIP row: its container for visibility, plus the value and count texts
     * filled from the package totals and counts.
     */
    private class VipServiceHolder {
        ViewGroup container;
        TextView valueView;
        TextView countView;
    }
}
