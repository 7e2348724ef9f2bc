/*
 * Lets the user pick one doctor of an organisation before booking a face consultation. initData
 * creates the adapter and loads the doctor list for the "orgId" extra into a single-choice list.
 * Pressing Next needs a checked row, then asks whether the account is real-name verified. Verified
 * users go through AddBookMzRequest and, on success, open AddBookMzActivity with the doctor's
 * details; unverified users are sent to RealNameActivity. Tapping a row's avatar opens that
 * doctor's profile instead.
 */
package com.zenvator.patient.ui.msg.bookmz;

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

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.RealNameActivity;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import app.api.AddBookMzRequest;
import app.model.DoctorInfo;
import app.model.DoctorPriceInfo;
import app.userconfig.UserConfig;
import api.ApiRequest;
import net.renvirio.DoctorListRequest;
import patient.request.AuthStatusRequest;
import screenscale.ScreenScaleUtils;

/**
 * 预约面诊 -- 选择医生
 */
public class BookMzSelectDoctorActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView listView;
    private EmptyLayout emptyLayout;
    // 下一步
    private Button nextButton;

    /**
     * Both come from the launching intent: orgId scopes the doctor list and the booking, while
     * orgName is only forwarded to the profile screen.
     */
    private String orgId;
    private String orgName;

    /**
     * Created in initData before the first loadData; every successful load clears and refills it.
     */
    private DoctorListAdapter doctorAdapter;

    /**
     * Can run more than once, from initData and from the empty layout's retry action, so results
     * replace the adapter contents rather than adding to them.
     */
    private void loadData() {
        DoctorListRequest request = new DoctorListRequest(this);
        request.requestDoctorList(orgId);

        request.setCallback(new ApiRequest.RequestCallback2<List<DoctorPriceInfo>>() {
            @Override
            public void onFailure(String code, String message, int templateId) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String code, String message,
                                       List<DoctorPriceInfo> result) {
                // Clearing first keeps a repeated load from duplicating rows. With an empty result
                // the list shows emptyLayout through setEmptyView, and the Next button is hidden.
                doctorAdapter.clear();
                doctorAdapter.addAll(result);

                // 无数据时，隐藏此布局
                nextButton.setVisibility(doctorAdapter.isEmpty() ? View.GONE
                        : View.VISIBLE);
            }
        });
        // Invalidates the empty layout once the request is done, so it is redrawn whether the load
        // succeeded or failed.
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_mz_select_doctor;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.medical_doctor_select, true);

        listView = findViewById(R.id.list);
        // Single-choice mode is what lets onClick read the chosen row later through
        // getCheckedItemPosition.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        // While the adapter has no items, the list hides itself and shows this layout instead.
        listView.setEmptyView(emptyLayout);

        nextButton = findViewById(R.id.btn_next);
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the tapped row as checked; in single-choice mode this unchecks any
                // previously checked row.
                listView.setItemChecked(position, true);
            }
        });
        nextButton.setOnClickListener(this);

        // Retrying from the empty or network-broken state reloads the list for the same
        // organisation.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        // The adapter must exist before loadData, because the success callback writes into it.
        doctorAdapter = new DoctorListAdapter(this);
        listView.setAdapter(doctorAdapter);

        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // INVALID_POSITION means no row is checked yet, which leads to the prompt toast below.
            int index = listView.getCheckedItemPosition();
            // The checked position counts header rows, so the header count is subtracted to get
            // the adapter index. With no headers the two match, e.g. checked position 2 is adapter
            // item 2.
            if (index != ListView.INVALID_POSITION) {
                // 选中的条目
                final DoctorPriceInfo doctor = doctorAdapter.getItem(index
                        - listView.getHeaderViewsCount());
                // 是否已实名
                ApiRequest<Boolean> request = new AuthStatusRequest(this);
                // Verification is checked on every Next press, and the doctor captured above is
                // reused inside the nested callbacks.
                request.setCallback(new ApiRequest.RequestCallback2<Boolean>() {
                    @Override
                    public void onFailure(String code, String message, int templateId) {
                        showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String code, String message, Boolean result) {
                        // 已实名
                        if (result) {
                            // The doctor is first registered with AddBookMzRequest, and the
                            // booking form opens only after that request succeeds. A failure shows
                            // the server message and stays on this screen.
                            AddBookMzRequest request = new AddBookMzRequest(BookMzSelectDoctorActivity.this);
                            request.putParams(doctor.getDoctorId(), orgId);
                            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                                @Override
                                public void onFailure(String code, String message, int templateId) {
                                    showLongToast(message);
                                }

                                @Override
                                public void onSuccess(String code, String message, Void result) {
                                    // Passes exactly the extras that AddBookMzActivity.initData
                                    // reads: orgId, doctorId, doctorName and avatar.
                                    Intent intent = new Intent(
                                            BookMzSelectDoctorActivity.this,
                                            AddBookMzActivity.class);
                                    intent.putExtra("orgId", orgId);
                                    intent.putExtra("doctorId",
                                            doctor.getDoctorId());
                                    intent.putExtra("doctorName",
                                            doctor.getDoctorName());
                                    intent.putExtra("avatar",
                                            doctor.getAvatar());
                                    startActivity(intent);
                                }
                            });
                            request.execute(true);
                        } else {//未实名
                            // Unverified users go to real-name verification instead. This screen
                            // is not finished, so it remains beneath the new one.
                            startActivity(new Intent(BookMzSelectDoctorActivity.this, RealNameActivity.class));
                        }
                    }
                });
                request.execute(true);
            } else {
                showToast(R.string.book_doctor_select);
            }
        }
    }

    // 可预约医生列表
    private class DoctorListAdapter extends ArrayAdapter<DoctorPriceInfo> {
        /**
         * Builds the avatar download URL for each row.
         */
        private UserConfig urlHelper = UserConfig.getInstance();

        private LayoutInflater inflater;

        /**
         * Starts empty; rows arrive through addAll in loadData, and getView inflates each row
         * itself.
         */
        private DoctorListAdapter(Context context) {
            super(context, R.layout.item_select_doctor_price_info);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private class DoctorViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView titleView;
            TextView hospitalView;
            TextView roomView;
            TextView exportsView;
            TextView priceView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DoctorViewHolder holder;
            View rowView;
            // A null convertView means a new row: it is inflated, its views looked up, the price
            // view made visible and the row scaled, all once. Recycled rows reuse the holder from
            // their tag and skip this setup.
            if (convertView == null) {
                holder = new DoctorViewHolder();
                rowView = inflater.inflate(
                        R.layout.item_select_doctor_price_info, parent, false);

                holder.avatarView = rowView.findViewById(R.id.iv_head);
                holder.nameView = rowView.findViewById(R.id.tv_name);
                holder.titleView = rowView.findViewById(R.id.tv_title);
                holder.hospitalView = rowView.findViewById(R.id.tv_hospital);
                holder.roomView = rowView.findViewById(R.id.tv_room);
                holder.exportsView = rowView.findViewById(R.id.tv_exports);
                holder.priceView = rowView.findViewById(R.id.tv_price);
                holder.priceView.setVisibility(View.VISIBLE);
                rowView.setTag(holder);
                ScreenScaleUtils.scaleView(rowView);
            } else {
                holder = (DoctorViewHolder) convertView.getTag();
                rowView = convertView;
            }
            final DoctorPriceInfo doctor = getItem(position);

            holder.nameView.setText(doctor.getDoctorName());
            holder.exportsView.setText(doctor.getDoctorExports());
            holder.hospitalView.setText(doctor.getHospitalName());
            holder.titleView.setText(doctor.getDoctorTitle());
            holder.roomView.setText(doctor.getRoomName());

            holder.priceView.setText(FormatUtils.formatOrFree(getContext(), doctor.getPrice(), R.string.yb_rmb_param));

            // The URL is built from the doctor id, the constant 1 and the avatar field, with
            // yb_default_doctor passed as the drawable argument to displayImage.
            String url = urlHelper.getDownloadUrl(doctor.getDoctorId(), 1,
                    doctor.getAvatar());
            BitmapUtils.displayImage(holder.avatarView, url,
                    R.drawable.yb_default_doctor);
            // The listener is set on every bind, so a recycled row opens the profile of the doctor
            // it currently shows, not the one it was first created for.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the list item's fields into a DoctorInfo for the profile screen and
                    // adds this screen's orgId; orgName goes as a separate extra.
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
            return rowView;
        }
    }
}
