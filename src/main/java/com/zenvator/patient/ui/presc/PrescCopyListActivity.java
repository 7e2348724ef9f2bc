/*
 * Lists prescription copies for the organisation id passed in the intent, page by page, and keeps
 * the rows current from pushes and from the screens it launches. loadCopies fetches a page keyed
 * by the last loaded copy id, or by an empty id on refresh, and appends to or replaces the
 * adapter's content. Pull-to-refresh and load-more both drive loadCopies. A receiver rewrites a
 * row's status in place on a push. Results from the apply screens insert a new copy at the top,
 * and results from the detail screen replace the matching row where it stands.
 */
package com.zenvator.patient.ui.presc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import app.dialog.OptionPickerDialog;

import app.prescription.PrescCopyListRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import app.model.PrescriptionCopy;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import screenscale.ScreenScaleUtils;

import api.ApiRequest;

/**
 * 续方列表页
 */
public class PrescCopyListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private PrescCopyAdapter adapter;
    private Button applyButton;

    /**
     * This value is sent with every list request and passed on to both apply screens.
     */
    private String orgId;

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only one action is registered, so the action is not checked. The first row with the
            // pushed id gets the pushed status and the list redraws; pushes for rows not loaded
            // are ignored.
            final String prescCopyId = intent.getStringExtra("prescCopyId");
            final String status = intent.getStringExtra("status");
            for (int i = 0; i < adapter.getCount(); i++) {
                PrescriptionCopy prescCopy = adapter.getItem(i);
                if (prescCopy.getPrescCopyId().equals(prescCopyId)) {
                    prescCopy.setStatus(status);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra overrides the default title.
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.presc_copy_online) : title
                , true);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyView);
        applyButton = (Button) findViewById(R.id.presc_copy_apply);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_copy_list;
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");
        adapter = new PrescCopyAdapter(this);
        listView.setAdapter(adapter);

        // The first load uses isRefresh false, but the adapter is empty, so the cursor is still ""
        // as on a refresh. It also passes showLoading true, unlike the refresh and load-more
        // calls.
        loadCopies(false, true);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.patient.gyt.push.presc.copy");
        registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCopies(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCopies(false, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), PrescCopyInfoActivity.class);
                // The whole row object is passed; the detail screen reads it from the "prescCopy"
                // extra.
                intent.putExtra("prescCopy", (PrescriptionCopy)parent.getItemAtPosition(position));
                startActivityForResult(intent, 1);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog optionDialog = new OptionPickerDialog(v.getContext()
                        , getString(R.string.presc_copy_type_select));
                // Option 0 opens the online screen and option 1 opens the photo screen. Both use
                // request code 0, so either result is inserted at the top.
                optionDialog.addItem(0, R.string.presc_copy_type_online);
                optionDialog.addItem(1, R.string.presc_copy_type_photo);
                optionDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int which, String label) {
                        switch (which) {
                            case 0: {
                                Intent intent = new Intent(PrescCopyListActivity.this, PrescCopyOnlineActivity.class);
                                intent.putExtra("orgId", orgId);
                                startActivityForResult(intent, 0);
                                break;
                            }
                            case 1: {
                                Intent intent = new Intent(PrescCopyListActivity.this, PrescCopyPhotoActivity.class);
                                intent.putExtra("orgId", orgId);
                                startActivityForResult(intent, 0);
                                break;
                            }
                        }
                    }
                });
                optionDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only with RESULT_OK, a non-null data intent and a "prescCopy" extra.
        if (resultCode == RESULT_OK && data != null) {
            PrescriptionCopy prescCopy = (PrescriptionCopy)data.getSerializableExtra("prescCopy");
            if (prescCopy == null) {
                return;
            }
            switch (requestCode) {
                case 0:
                    // A newly applied copy goes first, and the list scrolls to it.
                    adapter.insert(prescCopy, 0);
                    listView.setSelection(0);
                    break;
                case 1:
                    for (int i = 0; i < adapter.getCount(); i++) {
                        PrescriptionCopy item = adapter.getItem(i);
                        // The row is removed and then inserted at the same index i, so the updated
                        // copy keeps its position. If no row matches, the list is left unchanged.
                        if (prescCopy.getPrescCopyId().equals(item.getPrescCopyId())) {
                            adapter.remove(item);
                            adapter.insert(prescCopy, i);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    public void loadCopies(boolean isRefresh, boolean showLoading) {
        final PrescCopyListRequest request = new PrescCopyListRequest(this);
        // The cursor is the id of the last row, or "" on refresh or when the list is empty.
        request.requestPrescCopyList(isRefresh ? "" : adapter.getLastCopyId(), orgId);
        request.setCallback(new ApiRequest.RequestCallback2<List<PrescriptionCopy>>() {
            @Override
            public void onSuccess(String serverTime, String msg, List<PrescriptionCopy> result) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(result);
                // The code treats 20 as the page size: load-more stays enabled only once at least
                // 20 rows are held. For example, a follow-up page of 12 rows ends with no more
                // data, while a full page of 20 leaves load-more open.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    if (result.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
            @Override
            public void onFailure(String serverTime, String errorMsg, int status) {
                showLongToast(errorMsg);
                // Passing false marks the refresh or load-more as failed and stops its indicator.
                // The rows already loaded are kept.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        request.execute(showLoading);
    }

    /**
     * Rows use a ViewHolder stored in the view tag. The adapter also supplies the paging cursor
     * through getLastCopyId.
     */
    private class PrescCopyAdapter extends ArrayAdapter<PrescriptionCopy> {

        private LayoutInflater inflater;

        private class ViewHolder {
            TextView copyTypeText;
            TextView createTimeText;
            TextView statusText;
        }

        private PrescCopyAdapter(@NonNull Context context) {
            super(context, R.layout.item_presc_copy);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_presc_copy, parent, false);
                holder = new ViewHolder();
                holder.copyTypeText = (TextView) convertView.findViewById(R.id.tvCopyType);
                holder.createTimeText = (TextView) convertView.findViewById(R.id.tvCreateTime);
                holder.statusText = (TextView) convertView.findViewById(R.id.tvStatus);
                convertView.setTag(holder);
                // Scaling runs once, at inflation, so recycled views are not scaled again.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PrescriptionCopy prescCopy = getItem(position);
            holder.copyTypeText.setText(FormatUtils.getArrayItem(getContext(), R.array.presc_copy_type
                    , FormatUtils.parseIntOrDefault(prescCopy.getCopyType(), 0)));
            holder.createTimeText.setText(DateUtils.normalizeDate(prescCopy.getCreateTime()));
            holder.statusText.setText(FormatUtils.getArrayItem(getContext(), R.array.presc_copy_status
                    , FormatUtils.parseIntOrDefault(prescCopy.getStatus(), 0)));
            return convertView;
        }

        private String getLastCopyId() {
            // An empty adapter gives "", the same cursor a refresh sends.
            return isEmpty() ? "" : getItem(getCount() - 1).getPrescCopyId();
        }
    }
}
