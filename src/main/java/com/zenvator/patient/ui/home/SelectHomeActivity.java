/*
 * Lets the user pick which institution is their home. The list always starts with a "my home"
 * entry whose id is "0", and the institutions returned by an InstitutionListRequest are appended
 * after it. Tapping an entry whose id differs from the session's current home saves that entry to
 * the session, sends a HomePageSet request and sets RESULT_OK. Tapping any entry, changed or not,
 * closes the screen. The adapter marks the entry whose id matches the home id it read from
 * UserConfig when it was built.
 */
package com.zenvator.patient.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import java.util.List;

import app.api.HomePageSet;
import app.api.InstitutionListRequest;
import app.model.Institution;
import api.ApiRequest;
import app.userconfig.UserConfig;
import screenscale.ScreenScaleUtils;

public class SelectHomeActivity extends BaseActivity {
    private View closeView;
    private ListView listView;
    /**
     * Created in initData. The row-click listener reads items back from this adapter through the
     * AdapterView, so row positions match the order in which entries were added.
     */
    private HomeAdapter adapter;

    @Override
    protected void initViews() {
        listView = findViewById(R.id.lv_main);
        closeView = findViewById(R.id.v_closed);
    }

    @Override
    protected void initEvents() {
        // Relies on initViews having already run. Otherwise closeView and listView are still null
        // when the listeners are attached.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder "my home" entry is also an Institution, so this cast holds for
                // position 0 as well as for the loaded rows.
                final Institution institution = (Institution) parent.getItemAtPosition(position);
                // Choosing the entry that is already the home sends no request and sets no result,
                // so the caller gets the default RESULT_CANCELED.
                if (!institution.getId().equals(getSession().getHome().getHomeId())) {
                    // The session is updated right away rather than in a callback, so the new home
                    // is stored whatever the outcome of the HomePageSet request.
                    getSession().setHomeInfo(institution.getId(), institution.getShortName(), institution.getOrgLogo());
                    final HomePageSet setApi = new HomePageSet(SelectHomeActivity.this);
                    setApi.setHomePage(institution.getId());
                    setApi.execute(false);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The placeholder is added before the network list, so it always occupies position 0. If
        // the request fails, it is the only entry.
        final Institution home = new Institution();
        home.setId("0");
        home.setShortName(getString(R.string.yb_my_home));
        adapter = new HomeAdapter(this);
        listView.setAdapter(adapter);
        adapter.add(home);
        loadData();
    }

    private void loadData() {
        final ApiRequest<List<Institution>> request = new InstitutionListRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<List<Institution>>() {
            @Override
            public void onFailure(String apiName, String message, int code) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String api, String message, List<Institution> result) {
                // Appends after the placeholder. ArrayAdapter notifies the ListView, so the rows
                // appear without a manual refresh.
                adapter.addAll(result);
            }
        });
        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_home;
    }

    private static class HomeAdapter extends ArrayAdapter<Institution> {
        private LayoutInflater inflater;
        /**
         * A snapshot taken once in the constructor. A later change to the home is not reflected in
         * rows already bound.
         */
        private String homeId;

        private class ViewHolder {
            public View selectedView;
            public View leftView;
            public TextView nameView;

        }

        private HomeAdapter(Context context) {
            super(context, R.layout.item_select_home);
            inflater = LayoutInflater.from(context);
            homeId = UserConfig.getInstance().getHome().getHomeId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated only when no recycled view is supplied. The ViewHolder stored as
            // the tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_home, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.leftView = convertView.findViewById(R.id.v_left);
                viewHolder.nameView = convertView.findViewById(R.id.tv_name);
                viewHolder.selectedView = convertView.findViewById(R.id.v_selected);
                convertView.setTag(viewHolder);
                // Only freshly inflated rows are scaled. Recycled rows keep the scaling they
                // received when they were first created.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Institution institution = getItem(position);
            final int visibility;
            // Both branches set a visibility because a recycled row may still carry the marker
            // state of the item it showed before. For example, a row reused for id "0" when the
            // home is "0" shows both markers.
            if (institution.getId().equals(homeId)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            viewHolder.selectedView.setVisibility(visibility);
            viewHolder.leftView.setVisibility(visibility);
            viewHolder.nameView.setText(institution.getShortName());
            return convertView;
        }
    }
}
