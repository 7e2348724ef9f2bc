/*
 * Shows the Icd list fetched by IcdListRequest in a ListView whose empty view is an EmptyLayout. A
 * failed request shows the server message as a toast, and a successful one replaces the adapter
 * contents. Tapping the EmptyLayout's broken-network action repeats the request. Item taps go to
 * whatever listener the host set through setOnItemClickListener.
 */
package com.zenvator.patient.ui.consult;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.model2.Icd;

import api.ApiRequest;

import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import ui.adapter2.IcdAdapter;

import java.util.List;

import app.api.IcdListRequest;

public class AddDoctorIcdFragment extends BaseFragment {

    private ListView listView;
    private IcdAdapter adapter;
    private EmptyLayout emptyLayout;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.list);
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
    }

    /**
     * The listener is only stored here; initData copies it onto the ListView, so it must be set
     * before initData runs. Passing null leaves item taps unhandled.
     */
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void initEvents() {
        adapter = new IcdAdapter(getContext());
        listView.setAdapter(adapter);

        // The first load passes false as showLoading, unlike the retry below, which passes true.
        loadIcdList(false);
    }

    private void loadIcdList(boolean showLoading) {
        ApiRequest<List<Icd>> request = new IcdListRequest(getContext());
        request.setCallback(new ApiRequest.RequestCallback2<List<Icd>>() {
            @Override
            public void onFailure(String tag, String msg, int retCode) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String tag, String msg, List<Icd> list) {
                // Clearing first keeps a retried load from appending its items to earlier results.
                adapter.clear();
                adapter.addAll(list);
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty layout once the request is done, so its display is refreshed.
                emptyLayout.invalidate();
            }
        });
        request.execute(showLoading);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(itemClickListener);

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIcdList(true);
            }
        });
    }
}
