/*
 * Shows the doctors an organization offers for visit service, with an optional service intro above
 * them. initData reads the org id and name from the launching intent and calls loadDoctors. Its
 * callback refills the adapter and decides where the shared header goes: into the list's header
 * container when there are doctors, or into the empty layout when there are none. Tapping the add
 * button opens VisitAddDoctorActivity, and an OK result from it triggers a reload without the
 * loading indicator; tapping a doctor whose visit status allows it opens DoctorInfoActivity.
 */
package com.zenvator.patient.ui.org.visitservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.consult.HomePageRequest;
import app.model.DoctorInfo;
import api.ApiRequest;
import app.userconfig.UserConfig;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.EmptyLayout;
import screenscale.ScreenScaleUtils;

import java.util.List;
import java.util.Map;

public class VisitServiceActivity extends BaseActivity {

    private ListView listView;
    private EmptyLayout emptyLayout;
    private DoctorAdapter adapter;
    /**
     * Inflated once in initViews and then only moved, never re-inflated: after each load it is
     * attached to exactly one of headerContainer or emptyLayout.
     */
    private View headerView;
    private LinearLayout doctorLabelLayout;
    /**
     * Permanent list header that only wraps headerView, so the list's header slot stays fixed
     * while its child is added and removed.
     */
    private AutoLinearLayout headerContainer;
    private TextView addDoctorButton;
    private View introLayout;
    private TextView introText;
    private String orgId;
    private String orgName;
    private DoctorInfo selectedDoctor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        // The shared title bar's right-hand text view is reused as the add-doctor button.
        addDoctorButton = findViewById(R.id.tvRight);
        addDoctorButton.setText(R.string.add_doctor);
        addDoctorButton.setVisibility(View.VISIBLE);

        listView = findViewById(R.id.list);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.visit_no_doctor_hint);
        // With an empty view set, the ListView hides itself whenever the adapter has no doctors
        // and shows emptyLayout instead, so a header inside the list would vanish along with it.
        listView.setEmptyView(emptyLayout);

        // Added as a header with isSelectable false, so taps on it never reach the item click
        // listener.
        headerContainer = new AutoLinearLayout(this);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerContainer, null, false);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_visit_service, listView, false);
        introLayout = headerView.findViewById(R.id.ll_service_intro);
        introText = headerView.findViewById(R.id.tv_intro);
        doctorLabelLayout = headerView.findViewById(R.id.ll_doctor_label);
        // The adapter starts out empty, so the header begins in the empty layout; loadDoctors
        // moves it once data arrives.
        emptyLayout.addExtraView(headerView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing or empty title falls back to the default visit-service string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.msg_visit);
        }
        showTitle(title, true);
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        adapter = new DoctorAdapter(this);
        listView.setAdapter(adapter);
        // The first load passes true so a loading indicator is shown; reloads after adding a
        // doctor pass false.
        loadDoctors(true);
    }

    @Override
    protected void initEvents() {
        addDoctorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VisitAddDoctorActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                // Request code 0 is not checked in onActivityResult, so any RESULT_OK return
                // reloads the list.
                startActivityForResult(intent, 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-wrapping adapter, so the position
                // already accounts for the header.
                selectedDoctor = (DoctorInfo) parent.getItemAtPosition(position);
                // Only an exact "0" stops the tap here, while the adapter draws a row as enabled
                // only for "1".
                if ("0".equals(selectedDoctor.getVisitStatus())) {
                    return;// 未开通出诊服务-不可点击
                }
                // The org id is set on the same object the adapter holds, and that object is
                // passed on to the detail screen.
                selectedDoctor.setOrgId(orgId);
                Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", selectedDoctor);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadDoctors(false);
        }
    }

    private void loadDoctors(boolean showLoading) {
        HomePageRequest request = new HomePageRequest(this);
        request.putParams(orgId);
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String tag, String errorMsg, int errCode) {
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(String tag, String msg, Map<String, Object> bean) {
                // Clearing first makes each response replace the list instead of appending to it.
                adapter.clear();
                String intro = bean.get("intro").toString();
                List<DoctorInfo> list = (List<DoctorInfo>) bean.get("list");
                if (list != null && list.size() > 0) {
                    adapter.addAll(list);
                }
                introText.setText(intro);
                // The intro block is hidden whenever the intro text is empty.
                introLayout.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
                // headerView is detached from both possible parents before being placed again,
                // because an Android view that already has a parent cannot be added to another
                // container.
                headerContainer.removeView(headerView);
                emptyLayout.removeExtraView(headerView);
                // With no doctors, the label is hidden and the header goes into the empty layout,
                // which is what the user sees while the list is hidden; otherwise the header
                // returns to the list with the label shown. Example: a response with intro text
                // and zero doctors shows only the intro.
                if (adapter.isEmpty()) {
                    doctorLabelLayout.setVisibility(View.GONE);
                    emptyLayout.addExtraView(headerView);
                } else {
                    doctorLabelLayout.setVisibility(View.VISIBLE);
                    headerContainer.addView(headerView);
                }
            }
        });
        request.execute(showLoading);
    }

    /**
     * Binds each doctor to a row through a view holder stored in the row's tag, so recycled rows
     * skip the findViewById calls.
     */
    private static class DoctorAdapter extends ArrayAdapter<DoctorInfo> {
        private LayoutInflater inflater;
        private UserConfig imageHelper;

        private DoctorAdapter(Context context) {
            super(context, R.layout.item_doctor);
            inflater = LayoutInflater.from(getContext());
            imageHelper = UserConfig.getInstance();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DoctorViewHolder holder;
            if (convertView == null) {
                holder = new DoctorViewHolder();
                convertView = inflater.inflate(R.layout.item_doctor, parent, false);
                holder.itemLayout = convertView.findViewById(R.id.ll_item);
                holder.headImage = convertView.findViewById(R.id.iv_head);
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.titleText = convertView.findViewById(R.id.tv_title);
                holder.hospitalText = convertView.findViewById(R.id.tv_hospital);
                holder.roomText = convertView.findViewById(R.id.tv_room);
                holder.titleText = convertView.findViewById(R.id.tv_title);
                holder.visitStatusText = convertView.findViewById(R.id.tv_visit_status);
                holder.exportsText = convertView.findViewById(R.id.tv_exports);
                convertView.setTag(holder);
                // Scaling runs only on freshly inflated rows; recycled rows already carry the
                // scaled sizes.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (DoctorViewHolder) convertView.getTag();
            }
            DoctorInfo doctor = getItem(position);
            // A row is enabled only for visit status "1"; any other value, null included, shows
            // the not-available label.
            boolean enable = "1".equals(doctor.getVisitStatus());
            holder.itemLayout.setEnabled(enable);
            holder.visitStatusText.setVisibility(enable ? View.GONE : View.VISIBLE);
            holder.nameText.setText(doctor.getName());
            holder.hospitalText.setText(doctor.getHospitalName());
            holder.titleText.setText(doctor.getTitle());
            String roomName = doctor.getRoomName();
            holder.roomText.setText(roomName);
            // The room line is hidden when the room name is null or empty.
            holder.roomText.setVisibility(TextUtils.isEmpty(roomName) ? View.GONE : View.VISIBLE);
            holder.exportsText.setText(doctor.getExports());
            // The avatar URL comes from the UserConfig singleton, and BitmapUtils shows the
            // default doctor image as a placeholder.
            String url = imageHelper.getDownloadUrl(doctor.getId(), 1, doctor.getAvatar());
            BitmapUtils.displayImage(holder.headImage, url, R.drawable.yb_default_doctor);
            return convertView;
        }

        private class DoctorViewHolder {
            View itemLayout;
            ImageView headImage;
            TextView nameText;
            TextView titleText;
            TextView hospitalText;
            TextView roomText;
            TextView visitStatusText;
            TextView exportsText;
        }
    }
}
