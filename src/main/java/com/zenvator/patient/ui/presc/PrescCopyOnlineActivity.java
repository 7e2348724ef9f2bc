/*
 * Lists the user's online prescription orders page by page and lets them pick one to submit as a
 * prescription copy for the organization given in the "orgId" extra. initData creates the adapter
 * and loads the first page, and each load-more pulls the next page using the last loaded order's
 * id as the cursor. Tapping a row opens its details, while tapping a row's checkbox sets the
 * adapter's single selection. The submit button sends the selected order and hands the created
 * copy back to the caller with RESULT_OK.
 */
package com.zenvator.patient.ui.presc;

import android.content.Context;
import android.content.Intent;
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

import app.model.PrescriptionCopy;
import app.model.PrescriptionOrder;
import app.prescription.PrescriptionListRequest;
import app.prescription.SubmitPrescCopyRequest;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.CheckedImageView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import api.ApiRequest.RequestCallback2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import screenscale.ScreenScaleUtils;

public class PrescCopyOnlineActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private Button submitButton;

    private PrescOnlineAdapter adapter;

    private String orgId;

    /**
     * Fetches the page that follows the last loaded order and appends it; with an empty adapter
     * the cursor is "", which requests the first page. isShowLoading is passed to execute: true
     * for the initial load, false when the load-more footer already shows progress.
     */
    public void loadPrescs(boolean isShowLoading) {
        PrescriptionListRequest request = new PrescriptionListRequest(this);
        request.requestPrescriptionList(adapter.lastPrescId());
        request.setCallback(new RequestCallback2<List<PrescriptionOrder>>() {
            @Override
            public void onFailure(String errCode, String errMsg, int action) {
                showLongToast(errMsg);
                // Marks the load-more as failed so the user can pull again; items already loaded
                // stay in the list.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String code, String msg, List<PrescriptionOrder> response) {
                adapter.addAll(response);
                // A page shorter than 20 is taken as the last one: 20 items keep load-more
                // enabled, while 7 items end it with the no-more-data footer.
                if (response.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        request.execute(isShowLoading);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_presc_copy_online;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.presc_copy_type_online, true);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only load-more is used, so the list only ever grows by
        // appending.
        refreshLayout.setEnableRefresh(false);

        listView = findViewById(R.id.list);
        View emptyLayout = findViewById(R.id.emptyLayout);
        // The empty layout shows whenever the adapter has no items, including before the first
        // page arrives.
        listView.setEmptyView(emptyLayout);

        submitButton = findViewById(R.id.presc_copy_submit);
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");

        // The adapter must exist before loadPrescs runs, because loadPrescs reads
        // adapter.lastPrescId().
        adapter = new PrescOnlineAdapter(this);
        listView.setAdapter(adapter);
        loadPrescs(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPrescs(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), PrescInfoActivity.class);
                // The full order travels as an extra, and show_button false is passed to
                // PrescInfoActivity.
                intent.putExtra("presc", (PrescriptionOrder)parent.getItemAtPosition(position));
                intent.putExtra("show_button", false);
                startActivityForResult(intent, 0);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = adapter.getSelectedPosition();
                // -1 is the adapter's starting value and means no checkbox has been tapped yet.
                if(position == -1) {
                    showLongToast(R.string.presc_copy_type_online_please);
                    return;
                }

                PrescriptionOrder order = adapter.getItem(position);
                SubmitPrescCopyRequest submitRequest = new SubmitPrescCopyRequest(v.getContext());
                // Sends the literal "0", the orgId from the intent and the selected order's
                // prescId.
                submitRequest.submitPrescCopy("0", orgId, order.getPrescId());
                submitRequest.setCallback(new RequestCallback2<PrescriptionCopy>() {
                    @Override
                    public void onFailure(String errCode, String errMsg, int action) {
                        showLongToast(errMsg);
                    }

                    @Override
                    public void onSuccess(String code, String msg, PrescriptionCopy response) {
                        showLongToast(R.string.yb_commit_success);

                        Intent intent = new Intent();
                        intent.putExtra("prescCopy", response);
                        // The created copy goes back under "prescCopy" before the screen closes.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                submitRequest.execute(true);
            }
        });
    }

    private class PrescOnlineAdapter extends ArrayAdapter<PrescriptionOrder> {

        private LayoutInflater inflater;
        /**
         * Index of the single chosen row, or -1. Pages are only appended, so existing positions
         * never shift and the selection stays on the same order across loads.
         */
        private int selectedPosition = -1;

        private PrescOnlineAdapter(@NonNull Context context) {
            super(context, R.layout.item_presc_copy);
            inflater = LayoutInflater.from(context);
        }
        private class PrescItemHolder {
            TextView typeView;
            TextView doctorView;
            TextView timeView;
            CheckedImageView checkBox;
        }

        private String lastPrescId() {
            // Cursor for paging: "" when nothing is loaded, otherwise the prescId of the last
            // item.
            return isEmpty() ? "" : getItem(getCount() - 1).getPrescId();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final PrescItemHolder holder;
            if(convertView == null) {
                // Views are looked up once per newly inflated row and cached in the tag; scaleView
                // also runs only for new rows, not for recycled ones.
                convertView = inflater.inflate(R.layout.item_presc_copy_online, parent, false);
                holder = new PrescItemHolder();
                holder.typeView = convertView.findViewById(R.id.tvPrescType);
                holder.doctorView = convertView.findViewById(R.id.tvDoctorName);
                holder.timeView = convertView.findViewById(R.id.tvCreateTime);
                holder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (PrescItemHolder) convertView.getTag();
            }

            PrescriptionOrder order = getItem(position);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

            Context context = getContext();
            holder.typeView.setText(FormatUtils.getArrayItem(context, R.array.yb_presc_type, order.getPrescType()));
            // Doctor name followed by the organization name in full-width parentheses.
            holder.doctorView.setText(order.getDoctorName() + "（" + order.getOrgName() + "）");
            holder.timeView.setText(DateUtils.normalizeDate(order.getCreateTime()));
            holder.checkBox.setChecked(position == selectedPosition);
            return convertView;
        }
    }

}
