/*
 * Collects a room and a doctor for one organisation and submits the choice to the server. initData
 * parses the "start" object of the "data" extra into the intro text and the rooms list, so
 * initViews must run first to supply descText. Tapping the doctor row asks the server for that
 * room's doctors and shows them in a picker, and changing the room resets the doctor choice. The
 * next button sends orgId, the doctor id and the room id. On success it hands the server's reply
 * to the audit screen and closes this one.
 */
package com.zenvator.patient.ui.org.outpatient;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;
import com.zenvator.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import json.JsonArray;
import json.JsonException;
import json.JsonObject;

import app.dialog.OptionPickerDialog;
import bean.AreaItem;
import api.ApiRequest;
import patientapi.DispatchApplyApi;
import patientapi.DispatchDoctorsApi;

public class OutPatientActivity extends BaseActivity {

    private TextView descText;
    private Button nextButton;
    private RelativeLayout roomLayout;
    private RelativeLayout doctorLayout;
    private TextView roomText;
    private TextView doctorText;

    /**
     * -1 means nothing has been chosen. These are picker indexes into rooms and doctors, and each
     * use checks them against -1 first.
     */
    private int selectedRoomIndex = -1;
    private int selectedDoctorIndex = -1;
    /**
     * Filled once from the "data" extra. A room's position here is its picker index.
     */
    private ArrayList<AreaItem> rooms = new ArrayList<>();
    /**
     * Replaced on every successful doctor request, so it holds the doctors of the room last
     * queried.
     */
    private List<AreaItem> doctors = new ArrayList<>();
    private String orgId;
    private String title;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        title = intent.getStringExtra("title");
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_fzhz) : title, true);
        // A JsonException stops parsing where it occurs and is only logged. Rooms parsed before it
        // stay, and the screen opens with whatever was read.
        try {
            JsonObject dataJson = new JsonObject(getIntent().getStringExtra("data"));
            JsonObject startJson = JsonUtils.getJsonObject(dataJson, "start");
            if (startJson != null) {
                // Stays empty when "org" is missing, which leaves the description text blank.
                String intro = "";
                JsonObject orgJson = JsonUtils.getJsonObject(startJson, "org");
                if (orgJson != null) {
                    intro = JsonUtils.getString(orgJson, "introduct");
                }
                descText.setText(intro);
                JsonArray roomListJson = JsonUtils.getJsonArray(startJson, "roomList");
                if (roomListJson != null) {
                    JsonObject roomJson;
                    for (int i = 0; i < roomListJson.length(); i++) {
                        roomJson = JsonUtils.getJsonObjectAt(roomListJson, i);
                        // Null array entries are skipped, so a room's picker index can differ from
                        // its position in the JSON array.
                        if (roomJson != null) {
                            AreaItem roomItem = new AreaItem();
                            roomItem.setAreaId(JsonUtils.getString(roomJson, "roomId"));
                            roomItem.setAreaName(JsonUtils.getString(roomJson, "roomName"));
                            rooms.add(roomItem);
                        }
                    }
                }
            }
        } catch (JsonException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    protected void initViews() {
        descText = (TextView) findViewById(R.id.tv_outpatient_desc);
        roomLayout = (RelativeLayout) findViewById(R.id.rlayout_select_room);
        doctorLayout = (RelativeLayout) findViewById(R.id.rlayout_select_doctor);
        roomText = (TextView) findViewById(R.id.tv_select_room);
        doctorText = (TextView) findViewById(R.id.tv_select_doctor);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void initEvents() {
        roomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OptionPickerDialog dialog = new OptionPickerDialog(v.getContext(), getString(R
                        .string.medical_room_select));
                // Picker indexes match positions in rooms, so the index returned on selection can
                // be used directly on rooms.
                for (int i = 0; i < rooms.size(); i++) {
                    dialog.addItem(i, rooms.get(i).getAreaName());
                }
                dialog.setSelectedIndex(selectedRoomIndex);
                dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int index, String value) {
                        // Re-picking the current room changes nothing, while picking a different
                        // room clears the doctor. Example: with rooms A and B, choosing B sets the
                        // index to 1. Choosing A afterwards sets it to 0 and resets the doctor to
                        // -1 with empty text.
                        if (selectedRoomIndex != index) {
                            roomText.setText(value);
                            doctorText.setText("");
                            selectedRoomIndex = index;
                            // 切换科室后需重新选择医生
                            selectedDoctorIndex = -1;
                        }

                    }
                });
                dialog.show();
            }
        });

        doctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doctor query needs a room id, so with no room chosen only a toast is shown.
                if (selectedRoomIndex == -1) {
                    showLongToast(R.string.medical_room_select_please);
                } else {
                    // A new request is made on every tap, and no doctor list is kept between taps
                    // for reuse.
                    DispatchDoctorsApi doctorsApi = new DispatchDoctorsApi(v.getContext());
                    doctorsApi.putParams(orgId, rooms.get(selectedRoomIndex).getAreaId());
                    doctorsApi.setCallback(new ApiRequest.RequestCallback2<List<AreaItem>>() {
                        @Override
                        public void onFailure(String errorNo, String message, int id) {
                            showLongToast(message);
                        }

                        @Override
                        public void onSuccess(String content, String errorNo, List<AreaItem> data) {
                            doctors.clear();
                            doctors.addAll(data);
                            final OptionPickerDialog dialog = new OptionPickerDialog(
                                    OutPatientActivity.this, getString(R
                                    .string.medical_doctor_select));
                            for (int i = 0; i < doctors.size(); i++) {
                                dialog.addItem(i, doctors.get(i).getAreaName());
                            }
                            // The previous doctor index is preselected. After a room change it is
                            // -1, so nothing is preselected.
                            dialog.setSelectedIndex(selectedDoctorIndex);
                            dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                                @Override
                                public void onItemClick(int index, String value) {
                                    doctorText.setText(value);
                                    selectedDoctorIndex = index;
                                }
                            });
                            dialog.show();
                        }
                    });
                    doctorsApi.execute(true);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room is checked before the doctor, so with neither chosen only the room
                // toast appears.
                if (selectedRoomIndex == -1) {
                    showLongToast(R.string.medical_room_select_please);
                } else if (selectedDoctorIndex == -1) {
                    showLongToast(R.string.medical_doctor_select_please);
                } else {
                    DispatchApplyApi applyApi = new DispatchApplyApi(v.getContext());
                    // Parameters are passed in this order: organisation, doctor id, then room id.
                    applyApi.putParams(orgId, doctors.get(selectedDoctorIndex).getAreaId(),
                            rooms.get(selectedRoomIndex).getAreaId());
                    applyApi.setCallback(new ApiRequest.RequestCallback2<String>() {
                        @Override
                        public void onFailure(String errorNo, String message, int id) {
                            showLongToast(message);
                        }

                        @Override
                        public void onSuccess(String content, String errorNo, String data) {
                            // The server's reply string becomes the audit screen's "data" extra,
                            // and finish() removes this form from the back stack.
                            Intent intent = new Intent(OutPatientActivity.this, OutPatientAuditActivity.class);
                            intent.putExtra("data", data);
                            intent.putExtra("orgId", orgId);
                            intent.putExtra("title", title);
                            startActivity(intent);
                            finish();
                        }
                    });
                    applyApi.execute(true);

                }
            }
        });
    }

    @Override
    protected int getLayoutId() // 对应的ContentView的ID
    {
        return R.layout.activity_out_patient;
    }
}
