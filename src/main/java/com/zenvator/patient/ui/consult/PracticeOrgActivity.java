/*
 * For the doctor id passed in the intent, fetches practice departments as a map and shows them in
 * one list. The primary practice goes in first and the others follow, so position 0 marks the
 * primary entry in the row view. The empty layout stands in while the list has no rows, and
 * tapping it in its net-broken state calls loadData again. The nested ArrayAdapter inflates each
 * row once and caches its text views in a holder.
 */
package com.zenvator.patient.ui.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import api.ApiRequest;

import app.model.DeptLevel;

import app.api.PracticeInstitutionRequest;

import screenscale.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.Map;

public class PracticeOrgActivity extends BaseActivity {
    private ListView listView;
    private EmptyLayout emptyLayout;

    private PracticeOrgAdapter practiceAdapter;

    /**
     * There is no pull refresh here; a reload happens only through the empty layout's net-broken
     * click.
     */
    private void loadData() {
        PracticeInstitutionRequest api = new PracticeInstitutionRequest(this);
        api.putDoctorId(getIntent().getStringExtra("doctorId"));
        api.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String resultCode, String errString, int off) {
                showLongToast(errString);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String resultCode, String resultMsg, Map<String, Object> data) {
                // The adapter is cleared before adding, so a retry replaces the rows instead of
                // duplicating them.
                practiceAdapter.clear();

                // The map values are typed Object, so both entries are cast; the cast of the list
                // is unchecked. A missing key gives null, and the null checks below skip it.
                DeptLevel firstPractice = (DeptLevel) data.get("firstPractice");
                ArrayList<DeptLevel> otherPractices = (ArrayList<DeptLevel>) data.get("otherPractice");
                // When firstPractice is absent, the first of otherPractices takes position 0 and
                // so shows the primary label in getView.
                if(firstPractice != null){
                    practiceAdapter.add(firstPractice);
                }

                if(otherPractices != null) {
                    practiceAdapter.addAll(otherPractices);
                }
            }
        });
        // Once a request is over, the empty layout is redrawn.
        api.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        api.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.practicing_org, true);

        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);

        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        practiceAdapter = new PracticeOrgAdapter(this);
        listView.setAdapter(practiceAdapter);

        loadData();
    }

    @Override
    protected void initEvents() {
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Because the class is static, it holds no reference to the activity; the context comes in
     * through the constructor.
     */
    private static class PracticeOrgAdapter extends ArrayAdapter<DeptLevel> {
        private LayoutInflater inflater;

        private PracticeOrgAdapter(Context context) {
            // The layout id goes to the superclass, but getView inflates the same layout itself.
            super(context, R.layout.item_practice_org);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row is inflated, its three text views are cached in a holder stored as the
            // tag, and it is scaled. A recycled row just reads back its holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_practice_org, parent, false);

                holder = new ViewHolder();
                holder.oneLevelNameView = (TextView)convertView.findViewById(R.id.tvOneLevelName);
                holder.secLevelNameView = (TextView)convertView.findViewById(R.id.tvSecLevelName);
                holder.firstPracticeView = (TextView)convertView.findViewById(R.id.tvFirstPractice);
                convertView.setTag(holder);

                // Scaling happens only on a newly inflated view, so a recycled row is never scaled
                // twice.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DeptLevel deptLevel = getItem(position);
            holder.oneLevelNameView.setText(deptLevel.getOneLevelName());
            holder.secLevelNameView.setText(deptLevel.getSecLevelName());
            // only the first entry is the primary practice
            holder.firstPracticeView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        private class ViewHolder {
            TextView oneLevelNameView;
            TextView secLevelNameView;
            TextView firstPracticeView;
        }
    }
}
