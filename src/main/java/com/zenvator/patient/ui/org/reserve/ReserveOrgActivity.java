/*
 * Lets the user pick a reservation hospital and type a room, then returns both to the caller. The
 * hospital starts from the "reserveOrgBean" extra and is replaced by the pick that
 * ReserveOrgListActivity returns under request code 0. serviceId, orgId and buyPkgId are only
 * forwarded to that list. The done button returns the current hospital and, when the field is not
 * blank, the typed room.
 */
package com.zenvator.patient.ui.org.reserve;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.LabelTextView;

import app.model.PurchaseItem;

/**
 * 预约机构及房间填写页
 *
 */
public class ReserveOrgActivity extends BaseActivity {

    private LabelTextView hospitalView;
    private EditText roomEdit;
    private TextView confirmButton;

    private int serviceId;
    private String orgId;
    private String buyPkgId;
    /**
     * Set to an empty PurchaseItem when the intent lacks one, so the done button returns a bean
     * even before any pick.
     */
    private PurchaseItem reserveOrgBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve_org;
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) findViewById(R.id.tvRight);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.yb_done);
        hospitalView = (LabelTextView) findViewById(R.id.ltv_hospital);
        hospitalView.showArrow();
        roomEdit = (EditText) findViewById(R.id.et_room);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        showTitle(intent.getStringExtra("title"), true);

        reserveOrgBean = (PurchaseItem) intent.getSerializableExtra("reserveOrgBean");

        if (reserveOrgBean != null) {
            hospitalView.setText(reserveOrgBean.getHospitalName());
        } else {
            reserveOrgBean = new PurchaseItem();
        }
        String room = intent.getStringExtra("room");
        serviceId = intent.getIntExtra("serviceId", 0);
        orgId = intent.getStringExtra("orgId");
        buyPkgId = intent.getStringExtra("buyPkgId");

        roomEdit.setText(room);

    }

    @Override
    protected void initEvents() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("reserveOrgBean", reserveOrgBean);
                // 返回房间位置信息
                String room = roomEdit.getText().toString();
                // Blank room text adds no "room" extra at all, rather than an empty string.
                if (!TextUtils.isEmpty(room)) {
                    data.putExtra("room", room);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });

        hospitalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReserveOrgListActivity.class);
                intent.putExtra("title", getString(R.string.reserve_hospital_only_title));
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("orgId", orgId);
                intent.putExtra("buyPkgId", buyPkgId);
                // The current pick is passed along so the list can mark it as selected.
                intent.putExtra("reserveOrgBean", reserveOrgBean);
                startActivityForResult(intent, 0);
            }
        });

        // 输入框
        roomEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomEdit.setCursorVisible(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the hospital picker uses request code 0; its reply replaces the bean and the
        // displayed hospital name.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            reserveOrgBean = (PurchaseItem) data.getSerializableExtra("reserveOrgBean");
            hospitalView.setText(reserveOrgBean.getHospitalName());
        }
    }

}
