/*
 * Lets the user pick one doctor of an organisation for a report reading, then choose a report type
 * before selecting records. loadData fills a single-choice list with the organisation's doctors
 * and their prices. The next button then runs three steps in order: it checks that a row is
 * checked, asks the server whether real-name verification has passed, and if so sends
 * ReportReadRequest for the chosen doctor and organisation. Only after that succeeds is a type
 * picked, and HealthRecordListActivity opens with the doctor, the type and every extra this screen
 * was started with; a RESULT_OK from there is passed back by finishing with RESULT_OK.
 */
package com.zenvator.patient.ui.org.readreport;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordListActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import app.dialog.OptionPickerDialog;

import app.model.DoctorInfo;
import app.model.DoctorPriceInfo;

import app.userconfig.UserConfig;

import api.ApiRequest;

import patient.request.AuthStatusRequest;

import patientapi.DoctorListRequest;

import screenscale.ScreenScaleUtils;

import app.api.request.ReportReadRequest;

import java.util.List;
import java.util.Map;

/**
 * 阅片服务，单个医生列表
 */
public class ReportReadSelectDoctorActivity extends BaseActivity {

    private ListView listView;
    private EmptyLayout emptyLayout;
    private Button nextButton;
    /**
     * Also the source of the selected doctor: the checked position from listView indexes straight
     * into it, because the list has no header rows.
     */
    private DoctorSelectAdapter doctorAdapter;
    private String orgId;
    private String orgName;

    // 获取机构医生列表
    private void loadData() {
        DoctorListRequest request = new DoctorListRequest(this);
        request.putOrgId(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<DoctorPriceInfo>>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message, List<DoctorPriceInfo> list) {
                // Each successful load replaces all rows instead of appending, so a retry does not
                // duplicate doctors.
                doctorAdapter.clear();
                doctorAdapter.addAll(list);
                // With no doctors there is nothing to select, so the button is hidden; it
                // reappears when a later load returns any rows.
                nextButton.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Registered apart from the callback, this hook only redraws emptyLayout and does
                // not touch the list or the button.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        doctorAdapter = new DoctorSelectAdapter(this);
        listView.setAdapter(doctorAdapter);
        loadData();
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView.setItemChecked(position, true);
            }
        });
        // Tapping the empty layout's network-broken view retries the doctor list load.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // 下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // getCheckedItemPosition returns -1 when nothing is checked; this depends on the
                // CHOICE_MODE_SINGLE set in initViews, without which it would return -1 even after
                // a tap.
                int checkItem = listView.getCheckedItemPosition();
                if (checkItem == -1) {
                    showLongToast(R.string.medical_doctor_select_please);
                    return;
                }
                // Held as final because the nested callbacks and the picker listener use it after
                // this click handler has returned.
                final DoctorPriceInfo doctor = (DoctorPriceInfo) doctorAdapter.getItem(checkItem);
                // 查询是否已实名认证
                ApiRequest<Boolean> request = new AuthStatusRequest(v.getContext());
                request.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
                    @Override
                    public void onFailure(String code, String message, int type) {
                        showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String code, String message, Boolean aBoolean) {
                        if (aBoolean) {
                            // 请求报告接口
                            ReportReadRequest request = new ReportReadRequest(ReportReadSelectDoctorActivity.this);
                            // The reading request is sent before any type is chosen; its response
                            // map is not read, and only its success opens the picker.
                            request.putParams(doctor.getDoctorId(), orgId);
                            request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
                                @Override
                                public void onFailure(String code, String message, int type) {
                                    showLongToast(message);
                                }

                                @Override
                                public void onSuccess(String code, String message, Map<String, Object> map) {
                                    // 选择报告类型后，跳转健康档案列表
                                    OptionPickerDialog dialog = new OptionPickerDialog(ReportReadSelectDoctorActivity.this);
                                    // The picker lists two report types; whatever position value
                                    // it passes to the click handler is forwarded unchanged as the
                                    // recordType extra.
                                    dialog.addItem(5, R.string.report_read_select_type1);
                                    dialog.addItem(4, R.string.report_read_select_type2);
                                    dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                                        @Override
                                        public void onItemClick(int position, String object) {
                                            Intent intent = new Intent();
                                            intent.putExtra("doctorId", doctor.getDoctorId());
                                            // All incoming extras, orgId and orgName included, are
                                            // copied after doctorId is set, so an incoming
                                            // doctorId extra would replace it; select_doctor_key
                                            // and recordType are added later and always take
                                            // precedence.
                                            if (getIntent().getExtras() != null) {
                                                intent.putExtras(getIntent().getExtras());
                                            }
                                            intent.setClass(ReportReadSelectDoctorActivity.this, HealthRecordListActivity.class);
                                            intent.putExtra("select_doctor_key", doctor);
                                            intent.putExtra("recordType", position);
                                            // Started for a result so that a RESULT_OK from the
                                            // record list also closes this screen, as
                                            // onActivityResult shows.
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                            request.execute(true);
                        } else {
                            // 上传实名认证
                            startActivity(new Intent(ReportReadSelectDoctorActivity.this, RealNameActivity.class));
                        }
                    }
                });
                request.execute(true);
            }
        });
    }

    /**
     * Any RESULT_OK, whatever its request code, is forwarded by finishing with RESULT_OK, which a
     * caller such as ApplyReportReadActivity treats as a cue to reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Binds one DoctorPriceInfo per row with a cached holder; the price view is made visible, and
     * the row scaled, only when a row is first inflated.
     */
    private class DoctorSelectAdapter extends ArrayAdapter<DoctorPriceInfo> {

        private LayoutInflater inflater;

        private UserConfig imageLoader;

        private DoctorSelectAdapter(Context context) {
            super(context, R.layout.item_select_doctor_price_info);
            inflater = LayoutInflater.from(context);
            imageLoader = UserConfig.getInstance();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            DoctorViewHolder holder;
            if (convertView == null) {
                holder = new DoctorViewHolder();
                convertView = inflater.inflate(R.layout.item_select_doctor_price_info, parent, false);
                holder.avatarView = convertView.findViewById(R.id.iv_head);
                holder.doctorNameView = convertView.findViewById(R.id.tv_name);
                holder.titleView = convertView.findViewById(R.id.tv_title);
                holder.hospitalView = convertView.findViewById(R.id.tv_hospital);
                holder.roomView = convertView.findViewById(R.id.tv_room);
                holder.exportsView = convertView.findViewById(R.id.tv_exports);
                holder.priceView = convertView.findViewById(R.id.tv_price);
                // No bind path hides the price view, so recycled rows keep it visible.
                holder.priceView.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (DoctorViewHolder) convertView.getTag();
            }
            final DoctorPriceInfo doctor = getItem(position);
            // Reset on every bind so that a recycled row's avatar opens the doctor now shown in
            // it, not the previous one.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the profile opened from the reply list, this DoctorInfo carries the
                    // name, avatar, hospital, room, title and exports values copied from the price
                    // row, plus the organisation id.
                    DoctorInfo doctorInfo = new DoctorInfo();
                    doctorInfo.setId(doctor.getDoctorId());
                    doctorInfo.setName(doctor.getDoctorName());
                    doctorInfo.setAvatar(doctor.getAvatar());
                    doctorInfo.setHospitalName(doctor.getHospitalName());
                    doctorInfo.setRoomName(doctor.getRoomName());
                    doctorInfo.setTitle(doctor.getDoctorTitle());
                    doctorInfo.setExports(doctor.getDoctorExports());
                    doctorInfo.setOrgId(orgId);

                    Intent intent = new Intent(getContext(), DoctorInfoActivity.class);
                    intent.putExtra("doctor_bean", doctorInfo);
                    intent.putExtra("orgName", orgName);
                    startActivity(intent);
                }
            });
            // The avatar URL comes from UserConfig using the doctor id and avatar value;
            // yb_default_doctor is passed to displayImage alongside it.
            String url = imageLoader.getDownloadUrl(doctor.getDoctorId(),1, doctor.getAvatar());
            BitmapUtils.displayImage(holder.avatarView, url, R.drawable.yb_default_doctor);
            holder.doctorNameView.setText(doctor.getDoctorName());
            holder.exportsView.setText(doctor.getDoctorExports());
            holder.hospitalView.setText(doctor.getHospitalName());
            holder.titleView.setText(doctor.getDoctorTitle());
            holder.roomView.setText(doctor.getRoomName());
            // Price text is produced by FormatUtils.formatOrFree from the doctor's price and the
            // yb_rmb_param string.
            holder.priceView.setText(FormatUtils.formatOrFree(convertView.getContext(), doctor.getPrice(), R.string.yb_rmb_param));
            return convertView;
        }

        private class DoctorViewHolder {
            ImageView avatarView;
            TextView doctorNameView;
            TextView hospitalView;
            TextView roomView;
            TextView titleView;
            TextView exportsView;
            TextView priceView;
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.medical_doctor_select, true);
        listView = findViewById(R.id.list);
        // Single choice mode is what lets the item click's setItemChecked keep one doctor checked
        // and lets getCheckedItemPosition report it.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        listView.setEmptyView(emptyLayout);
        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_read_select_doctor;
    }
}
