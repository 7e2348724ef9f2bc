/*
 * Lets the user apply for a consultation with a doctor at an organization. The organization id and
 * name arrive as extras. A room is picked in VisitRoomListActivity (request code 0), then a doctor
 * in that room in VisitDoctorListActivity (request code 1), and onActivityResult stores the
 * returned ids and labels. The submit button sends orgId, roomId and doctorId through
 * ConsultApplyRequest and, on success, finishes with RESULT_OK. The doctor picker needs a room to
 * be chosen first, and changing the room clears the doctor.
 */
package com.zenvator.patient.ui.org.visitservice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.consult.ConsultApplyRequest;

import app.model.DoctorInfo;

import app.model2.RoomItem;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.LabelTextView;

public class VisitAddDoctorActivity extends BaseActivity {

    private LabelTextView departmentView;
    private LabelTextView doctorView;
    private Button submitButton;

    /**
     * Copied from the launching intent in initData and forwarded to both pickers and to the apply
     * request.
     */
    private String orgId, orgName;
    /**
     * Set only from picker results; roomId gates the doctor picker, and a new room resets
     * doctorId.
     */
    private String roomId, doctorId;
    /**
     * Passed back to the room picker when it is reopened, where it is handed to that picker's
     * adapter through setSelectedRoom.
     */
    private RoomItem selectedRoom;

    @Override
    protected void initViews() {
        departmentView = (LabelTextView) findViewById(R.id.ltv_department);
        doctorView = (LabelTextView) findViewById(R.id.ltv_doctor);

        departmentView.showArrow();
        doctorView.showArrow();

        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Falls back to the default visit title when the title extra is missing or empty.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.msg_visit);
        }
        showTitle(title, true);
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
    }

    @Override
    protected void initEvents() {
        departmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), VisitRoomListActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("title", getString(R.string.medical_room));
                intent.putExtra("from", "visit");
                intent.putExtra("selectedRoom", selectedRoom);
                startActivityForResult(intent, 0);
            }
        });

        doctorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doctors are listed per room, so the picker is not opened until a room has been
                // chosen.
                if (TextUtils.isEmpty(roomId)) {
                    showLongToast(R.string.medical_room_select_please);
                    return;
                }

                Intent intent = new Intent(v.getContext(), VisitDoctorListActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("roomId", roomId);
                startActivityForResult(intent, 1);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the visible labels, not the ids; onActivityResult sets each label
                // together with its id.
                String departmentName = departmentView.getText().toString();
                if (TextUtils.isEmpty(departmentName)) {
                    showLongToast(R.string.medical_room_select_please);
                    return;
                }
                String doctorName = doctorView.getText().toString();
                if (TextUtils.isEmpty(doctorName)) {
                    showLongToast(R.string.medical_doctor_select_please);
                    return;
                }


                ConsultApplyRequest request = new ConsultApplyRequest(v.getContext());
                request.putParams(orgId, roomId, doctorId);
                request.setCallback(new ApiRequest.RequestCallback2<Long>() {
                    @Override
                    public void onFailure(String s, String s1, int i) {
                        showToast(s1);
                    }

                    @Override
                    public void onSuccess(String s, String s1, Long o) {
                        showToast(s1);
                        // RESULT_OK tells the launching screen that the application was created.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                request.execute(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0: {
                selectedRoom = (RoomItem)data.getSerializableExtra("roomBean");
                departmentView.setText(selectedRoom.getRoomOrgName());
                String roomOrgId = selectedRoom.getRoomOrgId();
                // A different room invalidates the chosen doctor
                if (!roomOrgId.equals(roomId)) {
                    roomId = roomOrgId;
                    doctorView.setText("");
                    doctorId = "";
                }
                break;
            }
            case 1: {
                DoctorInfo docBean = (DoctorInfo)data.getSerializableExtra("docBean");
                // Only the doctor's name and id are kept from the returned DoctorInfo.
                doctorView.setText(docBean.getName());
                doctorId = docBean.getId();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_add_doctor;
    }
}
