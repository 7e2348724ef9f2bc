/*
 * Lists the doctors returned in the "success" object of the "data" extra and opens a doctor's
 * profile on tap. initViews reads the title, orgId and orgName extras and sets up the list with an
 * empty view. It must run before initData, which fills listView's adapter and roomText. Each
 * tapped doctor is stamped with the package id parsed in initData and with the organisation id
 * before it is passed on.
 */
package com.zenvator.patient.ui.org.outpatient;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.DoctorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model.DoctorInfo;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

public class OutPatientAuditSuccessActivity extends BaseActivity {
    /**
     * Read from the top level of "data", not from "success". It stays null if parsing fails before
     * it is read.
     */
    private String packageId;
    private String orgId;
    private String orgName;
    private TextView roomText;
    private ListView listView;

    @Override
    protected void initData() {
        DoctorAdapter adapter = new DoctorAdapter(this);
        listView.setAdapter(adapter);
        // Built in full before being handed to the adapter, so the adapter receives every doctor
        // in one addAll.
        List<DoctorInfo> list = new ArrayList<>();
        try {
            JsonObject dataJson = new JsonObject(getIntent().getStringExtra("data"));
            packageId = JsonUtils.getString(dataJson, "packageId");
            JsonObject successJson = JsonUtils.getJsonObject(dataJson, "success");
            if (successJson != null) {
                roomText.setText(JsonUtils.getString(successJson, "roomName"));
                JsonArray doctorArray = JsonUtils.getJsonArray(successJson, "listDoctor");
                // A missing "listDoctor" array leaves the list empty, so the empty view with the
                // no-doctor text is shown.
                if (doctorArray != null) {
                    JsonObject doctorJson;
                    for (int i = 0; i < doctorArray.length(); i++) {
                        doctorJson = JsonUtils.getJsonObjectAt(doctorArray, i);
                        // Null entries are skipped, and each kept entry maps the doctor fields
                        // onto a new DoctorInfo.
                        if (doctorJson != null) {
                            DoctorInfo doctorInfo = new DoctorInfo();
                            doctorInfo.setId(JsonUtils.getString(doctorJson, "doctorId"));
                            doctorInfo.setRoomName(JsonUtils.getString(doctorJson, "roomName"));
                            doctorInfo.setHospitalName(JsonUtils.getString(doctorJson, "hospitalName"));
                            doctorInfo.setExports(JsonUtils.getString(doctorJson, "doctorExports"));
                            doctorInfo.setName(JsonUtils.getString(doctorJson, "doctorName"));
                            doctorInfo.setAvatar(JsonUtils.getString(doctorJson, "avatar"));
                            doctorInfo.setTitle(JsonUtils.getString(doctorJson, "doctorTitle"));
                            list.add(doctorInfo);
                        }
                    }
                }
            }
            // These calls are inside the try, so a parse error partway through leaves the adapter
            // empty rather than partly filled.
            adapter.clear();
            adapter.addAll(list);
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_fzhz) : title, true);
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        // Network checking is off because the list comes from the intent rather than from a
        // request.
        emptyLayout.setCheckNetwork(false);
        listView.setEmptyView(emptyLayout);
        roomText = (TextView) findViewById(R.id.tv_room);
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header views, so the position maps straight to the adapter
                // item.
                DoctorInfo doctorInfo = (DoctorInfo) parent.getItemAtPosition(position);
                // This writes onto the adapter's own object, so the ids stay on it for later taps
                // too.
                doctorInfo.setPackId(packageId);
                doctorInfo.setOrgId(orgId);
                Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", doctorInfo);
                // orgName is forwarded unchanged from this screen's own extras.
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() // 对应的ContentView的ID
    {
        return R.layout.activity_out_patient_audit_success;
    }
}
