/*
 * Shows a paged list of reservation records for one organization, fetched with ReserveListTask,
 * and keeps the activity result set to the leading records. initData reads orgId and the result
 * limit "size" from the launching intent, then starts the first load. Pull-to-refresh reloads from
 * the start, and load-more asks for the page after the last shown reserveId. Tapping a row opens
 * ReserveInfoActivity with that record, and a returned record updates the matching row's status.
 * After each successful load and each returned record, returnSelectedReserves rewrites the result,
 * so the caller gets the current first maxSize records when this screen closes.
 */
package com.zenvator.patient.ui.org.reserve;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import app.model.ReserveRecord;
import app.reserve.ReserveListTask;
import api.ApiRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import screenscale.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约列表
 *
 */
public class ReserveListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private String orgId;
    /**
     * Upper bound on how many records returnSelectedReserves puts in the result; it is 0 when the
     * intent has no "size" extra, which yields an empty list.
     */
    private int maxSize;
    private ReserveAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    /**
     * Static, so it keeps no reference to the activity beyond the Context it is built with; rows
     * are inflated in getView, so the layout id given to super is not used for them.
     */
    private static class ReserveAdapter extends ArrayAdapter<ReserveRecord> {

        private LayoutInflater inflater;

        private ReserveAdapter(Context context) {
            super(context, R.layout.item_reserve);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ReserveListViewHolder viewHolder;
            // A new row gets a holder stored as its tag and is scaled once; a recycled row reuses
            // that tag, so scaling is not applied to it again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reserve, parent, false);
                viewHolder = new ReserveListViewHolder();
                viewHolder.hospitalName = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                viewHolder.reserveType = (TextView) convertView.findViewById(R.id.tv_reserve_type);
                viewHolder.reserveDate = (TextView) convertView.findViewById(R.id.tv_reserve_date);
                viewHolder.reserveStatus = (TextView) convertView.findViewById(R.id.tv_reserve_status);
                convertView.setTag(viewHolder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (ReserveListViewHolder) convertView.getTag();
            }
            ReserveRecord data = getItem(position);
            viewHolder.hospitalName.setText(data.getHospitalName());
            int serviceId = data.getServiceId();
            // The type label is the reserve_type entry at position serviceId - 17, so serviceId 17
            // picks the first entry and 19 the third.
            viewHolder.reserveType.setText(
                    FormatUtils.getArrayItem(this.getContext(), R.array.reserve_type, serviceId - 17));
            viewHolder.reserveDate.setText(DateUtils.normalizeDate(data.getCreateTime()));
            int status = data.getStatus();
            // Visibility is set on every bind because a recycled row may still be hidden from an
            // earlier record with negative status.
            viewHolder.reserveStatus.setVisibility(status < 0 ? View.GONE : View.VISIBLE);
            if (status >= 0) {
                viewHolder.reserveStatus.setText(
                        FormatUtils.getArrayItem(this.getContext(), R.array.reserve_status, data.getStatus()));
            }
            return convertView;
        }

        /**
         * Copies the status onto the first entry whose reserveId equals the returned one, then
         * redraws; with no match nothing changes but the list is still redrawn.
         */
        private void updateStatus(@NonNull ReserveRecord bean) {
            for (int i = 0; i < getCount(); i++) {
                if (bean.getReserveId().equals(getItem(i).getReserveId())) {
                    getItem(i).setStatus(bean.getStatus());
                    break;
                }
            }
            notifyDataSetChanged();
        }

        private class ReserveListViewHolder {
            TextView hospitalName;
            TextView reserveType;
            TextView reserveDate;
            TextView reserveStatus;
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_consult_my_book, true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);

        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);

        // A blank spacer 30 scaled units tall, added as a non-selectable header, so the list
        // starts below a gap and taps on it are ignored.
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ScreenScaleUtils.scaleHeight(this, 30)));
        listView.addHeaderView(header, null, false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        maxSize = intent.getIntExtra("size", 0);
        adapter = new ReserveAdapter(this);
        listView.setAdapter(adapter);

        loadReserves(true, true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                loadReserves(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新
                loadReserves(true, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // parent.getItemAtPosition accounts for the header row, so the first record sits at
            // position 1.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 进入预约详情页
                ReserveRecord bean = (ReserveRecord) parent.getItemAtPosition(position);
                Intent intent = new Intent(ReserveListActivity.this, ReserveInfoActivity.class);
                intent.putExtra("reserveBean", bean);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is merged; the result is rebuilt afterwards so the caller also
        // sees the new status.
        if (resultCode == RESULT_OK) {
            ReserveRecord bean = (ReserveRecord) data.getSerializableExtra("reserveBean");
            adapter.updateStatus(bean);
            returnSelectedReserves();
        }
    }

    /**
     * A refresh starts from the first page with an empty reserveId, while load-more sends the last
     * shown record's reserveId as the cursor; isShowDialog is passed to task.execute.
     */
    private void loadReserves(final boolean isRefresh, boolean isShowDialog) {
        ReserveListTask task = new ReserveListTask(this);

        // An empty adapter also falls back to the first page, since there is no last record to
        // page from.
        if (adapter.isEmpty() || isRefresh) {
            task.setOrgIdAndReserveId(orgId, "");
        } else {
            task.setOrgIdAndReserveId(orgId, adapter.getItem(adapter.getCount() - 1).getReserveId());
        }
        task.setCallback(new ApiRequest.RequestCallback2<List<ReserveRecord>>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String accessToken, String refreshToken, List<ReserveRecord> list) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(list);
                // Pages hold 20 records here, so load-more stays off until at least 20 are listed;
                // for example, a first page of 12 disables it.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short page means the end, so load-more closes in its no-more-data state; a
                    // full page of 20 leaves it open.
                    if (list.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }

                returnSelectedReserves();
            }
        });
        task.execute(isShowDialog);
    }

    /**
     * 选中预约信息
     */
    private void returnSelectedReserves() {
        // Sets the result without finishing: with 35 records and maxSize 10 it holds the first 10,
        // and with maxSize 0 it holds none.
        ArrayList<ReserveRecord> reserveBeans = new ArrayList<>();
        int size = Math.min(adapter.getCount(), maxSize);
        for (int i = 0; i < size; i++) {
            reserveBeans.add(adapter.getItem(i));
        }
        Intent data = new Intent();
        data.putExtra("reserveBeans", reserveBeans);
        setResult(RESULT_OK, data);
    }

}
