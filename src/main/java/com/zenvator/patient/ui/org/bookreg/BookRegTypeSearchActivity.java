/*
 * Shows an organization's registration types as a colored grid. A tap leads either to the doctor
 * list for that type or, when a doctor was passed in, straight to that doctor's detail page.
 * initData reads the optional docBean and the organization from the intent and starts loadData.
 * The ClinicListTask result fills the grid and sets roomId, which the click handler reads later.
 * The search bar leads to the doctor search, and a RESULT_OK from any child screen closes this one
 * with the same result.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Map;

import app.model.Clinic;

import app.model.DoctorInfo;

import app.appointment.ClinicListTask;

import screenscale.ScreenScaleUtils;

/**
 * 综合医院搜索第一层种类的挂号种类的界面
 *
 */

public class BookRegTypeSearchActivity extends BaseActivity {
    private String orgId;
    private String orgName;
    private String orgAvatar;
    /**
     * Null when the screen is opened without a doctor; whether it is set decides the request
     * parameter, the search bar's visibility and which click branch runs.
     */
    private DoctorInfo docBean;
    /**
     * Set only by a successful load; until then it stays null, and taps fall through to the
     * doctor-list branch.
     */
    private String roomId;

    private View searchLayout;
    private EmptyLayout emptyLayout;
    private GridView typeGrid;
    private TypeGridAdapter typeAdapter;

    private void loadData() {
        ClinicListTask clinicListTask = new ClinicListTask(this);
        // Without a doctor, the third parameter is an empty string rather than null.
        clinicListTask.addParams(orgId, "0", docBean == null ? "" : docBean.getId());
        clinicListTask.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String taskCode, String errorMsg, int errorCode) {
                showLongToast(errorMsg);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String taskCode, String tip, Map<String, Object> dataMap) {
                // The response map must carry a roomId value and, under list, a list of Clinic;
                // the detail branch of the click handler uses roomId.
                roomId = dataMap.get("roomId").toString();
                typeAdapter.clear();
                typeAdapter.addAll((ArrayList<Clinic>) dataMap.get("list"));
                emptyLayout.setVisibility(typeAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                // The search bar is changed only when no doctor was given, and then it shows only
                // when there are types: zero types hide it.
                if (docBean == null) {
                    searchLayout.setVisibility(typeAdapter.isEmpty()?View.GONE:View.VISIBLE);
                }
            }
        });
        clinicListTask.execute(true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        docBean = (DoctorInfo) intent.getSerializableExtra("docBean");
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        orgAvatar = intent.getStringExtra("orgAvatar");

        typeAdapter = new TypeGridAdapter(this);
        typeGrid.setAdapter(typeAdapter);

        loadData();
    }

    @Override
    protected void initEvents() {
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Clinic clinic = (Clinic) parent.getItemAtPosition(position);
                // Reuses the launching intent, so its extras, including docBean when present,
                // travel on to the next screen.
                Intent intent = getIntent();
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                // If there is no doctor or no roomId, the tap opens the doctor list filtered by
                // the tapped clinic.
                if(docBean == null || TextUtils.isEmpty(roomId)) {
                    intent.setClass(v.getContext(), BookRegDoctorListActivity.class);
                    intent.putExtra("title", clinic.getClinicName());
                    intent.putExtra("clinicId", clinic.getClinicId());
                    startActivityForResult(intent, 0);
                }else{
                    // A doctor is already given: open its detail page for the chosen clinic
                    intent.setClass(v.getContext(), BookRegDoctorDetailActivity.class);
                    intent.putExtra("roomId", roomId);
                    // This changes the shared docBean, so a later tap overwrites its clinicId with
                    // the newly chosen clinic.
                    docBean.setClinicId(clinic.getClinicId());
                    intent.putExtra("docBean",docBean);
                    startActivityForResult(intent, 0);
                }
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BookRegSearchDoctorActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("orgAvatar", orgAvatar);
                startActivityForResult(intent, 0);
            }
        });

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the doctor list, the detail page or the search screen closes this screen
        // too and passes the result up.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.msg_yygh, true);
        searchLayout = findViewById(R.id.ll_search);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.appt_type_no_result);
        typeGrid = (GridView) findViewById(R.id.gv_reg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_reg_type_search;
    }

    /**
     * Text-only grid cells that reuse views through a holder stored in the view's tag.
     */
    private static class TypeGridAdapter extends ArrayAdapter<Clinic> {
        private LayoutInflater inflater;

        private TypeGridAdapter(Context context) {
            super(context, R.layout.item_book_reg_type_gv);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_book_reg_type_gv, parent, false);
                vh = new ViewHolder();
                vh.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(vh);
                // Scaling runs once, when a cell is first inflated; recycled cells were scaled
                // already.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Clinic item = getItem(position);
            vh.typeText.setText(item.getClinicName());

            // Colors cycle every three positions: 0, 3 and 6 are blue, 1, 4 and 7 green, 2, 5 and
            // 8 red; position 4 gives 4 % 3 = 1, so it is green. Since i is always 0 to 2, every
            // cell, recycled ones included, gets its background reset.
            int i = position % 3;
            if (i == 0) {
                vh.typeText.setBackgroundResource(R.drawable.btn_book_reg_type_blue_selector);
            } else if (1 == i) {
                vh.typeText.setBackgroundResource(R.drawable.btn_book_reg_type_green_selector);
            } else if (2 == i) {
                vh.typeText.setBackgroundResource(R.drawable.btn_book_reg_type_red_selector);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView typeText;
        }
    }
}
