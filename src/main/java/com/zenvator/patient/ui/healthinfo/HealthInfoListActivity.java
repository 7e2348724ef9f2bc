/*
 * Shows a paged list of earlier health descriptions with pull-to-refresh and load-more, and lets
 * the user pick one to return to the caller. loadData builds a request whose lastId is empty for a
 * first page or a refresh, and otherwise is the id of the last loaded item. The response then
 * replaces or extends the adapter's rows and ends the refresh layout's gesture. Tapping a row
 * opens a dialog whose confirm button returns the description as the content extra and closes the
 * screen.
 */
package com.zenvator.patient.ui.healthinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;

import java.util.List;

import app.model.HealthInfo;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import api.ApiRequest;
import app.healthinfo.HealthInfoListRequest;
import dialog.HealthInfoDialog;
import screenscale.ScreenScaleUtils;

public class HealthInfoListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private HealthInfoAdapter adapter;

    /**
     * refresh decides whether rows are replaced or appended and which refresh-layout call ends the
     * gesture; hasLoading is only passed on to execute, true for the first load and false for pull
     * gestures.
     */
    private void loadData(final boolean refresh, boolean hasLoading) {
        HealthInfoListRequest api = new HealthInfoListRequest(this);
        if (adapter.isEmpty() || refresh) {
            // An empty adapter has no last id to page from, so it also requests the first page.
            api.setLastId("");
        } else {
            api.setLastId(adapter.getItem(adapter.getCount() -1).getId());
        }
        api.setCallback(new ApiRequest.RequestCallback2<List<HealthInfo>>() {
            @Override
            public void onFailure(String responseTime, String msg, int errorCode) {
                showToast(msg);
                // The gesture that failed is ended with success false; the list keeps the rows it
                // already had.
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String responseTime, String msg, List<HealthInfo> result) {
                if (refresh) {
                    adapter.clear();
                }
                adapter.addAll(result);
                // 20 is used as the page size. Load-more stays enabled only once 20 or more rows
                // are held, and a load-more returning fewer than 20 marks the end. For example, a
                // refresh with 15 rows disables load-more, while one with 20 enables it, and a
                // next page of 7 gives 27 rows and the no-more-data state.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else if (result.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        api.execute(hasLoading);
    }

    @Override
    protected void initData() {
        loadData(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition gives the adapter's row directly, because this list has no
                // header.
                HealthInfo item = (HealthInfo) parent.getItemAtPosition(position);
                new HealthInfoDialog(view.getContext(), item.getDescription(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // The description goes back under content, the key HealthInfoAddActivity
                        // reads in onActivityResult.
                        intent.putExtra("content", item.getDescription());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initViews() {
        showTitle(R.string.health_info_history, true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        // The empty layout stands in for the list while the adapter is empty, including before the
        // first page arrives.
        listView.setEmptyView(findViewById(R.id.emptyLayout));

        adapter = new HealthInfoAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list_divider_high;
    }

    /**
     * ArrayAdapter whose rows are bound through a ViewHolder kept in each row's tag. Rows are
     * inflated from item_health_info and scaled only when created, so reused rows are not scaled
     * again.
     */
    private static class HealthInfoAdapter extends ArrayAdapter<HealthInfo> {
        private LayoutInflater inflater;

        public HealthInfoAdapter(Context context) {
            super(context, R.layout.item_multiple_text);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_health_info, parent, false);
                holder.createTimeView = convertView.findViewById(R.id.tvCreateTime);
                holder.descriptionView = convertView.findViewById(R.id.tvDescription);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HealthInfo item = getItem(position);
            holder.createTimeView.setText(DateUtils.normalizeDate(item.getCreateTime()));
            holder.descriptionView.setText(item.getDescription());

            return convertView;
        }

        private class ViewHolder {
            TextView createTimeView;
            TextView descriptionView;
        }
    }
}
