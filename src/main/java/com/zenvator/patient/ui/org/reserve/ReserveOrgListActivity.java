/*
 * Lists the purchased reservation items offered for a service, fetched by ReserveOrgListTask with
 * serviceId, orgId and buyPkgId from the intent, and lets the user pick one. The response map
 * supplies "type", the whole-order "wholePrice" and "wholeCount", and the item "list". Type 1
 * shows one whole-order price line and hides the per-item prices. Selection is tracked by
 * reservationItemBuyId: the bean passed in marks its row once data arrives, each tap moves the
 * mark, and the done button returns the selected bean.
 */
package com.zenvator.patient.ui.org.reserve;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;

import app.model.PurchaseItem;
import app.reserve.ReserveOrgListTask;
import api.ApiRequest;
import screenscale.ScreenScaleUtils;

import java.util.List;
import java.util.Map;

/**
 * 预约机构组合项目页
 *
 */

public class ReserveOrgListActivity extends BaseActivity {

    private ListView listView;
    private ReserveOrgAdapter adapter;
    private TextView priceDesc;
    private TextView confirmButton;

    private int serviceId;
    private String orgId;
    private String buyPkgId;
    /**
     * Starts as the passed-in pick, or an empty PurchaseItem, so the done button returns a bean
     * even when nothing is tapped.
     */
    private PurchaseItem selectedBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve_org_list;
    }

    /**
     * An inner class rather than a static one, because getView calls the activity's getString.
     */
    private class ReserveOrgAdapter extends ArrayAdapter<PurchaseItem> {

        private LayoutInflater inflater;
        private String selectedId;
        /**
         * When false, no row shows the check icon; this screen always creates the adapter with
         * true.
         */
        private boolean showSelection;

        private ReserveOrgAdapter(Context context, boolean showSelection) {
            super(context, R.layout.item_reserve_org_list);
            inflater = LayoutInflater.from(context);
            this.showSelection = showSelection;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            ReserveOrgListViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reserve_org_list, parent, false);
                viewHolder = new ReserveOrgListViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(viewHolder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (ReserveOrgListViewHolder) convertView.getTag();
            }
            PurchaseItem data = getItem(position);
            viewHolder.titleView.setText(data.getHospitalName());
            // type=1 时不显示单项的价格和次数
            viewHolder.priceView.setVisibility(data.getType() == 1 ? View.GONE : View.VISIBLE);
            if (data.getType() != 1) {
                String price = data.getPrice();
                String count = String.valueOf(data.getCount());

                // Builds a bracketed suffix with full-width punctuation. For example, price "0.00"
                // with count "-1" gives only the free text in brackets, while another price with
                // count 3 adds "，" and the remaining-times text for 3.
                StringBuilder priceCount = new StringBuilder();
                priceCount.append("（");
                if ("0.00".equals(price)) {
                    priceCount.append(getString(R.string.yb_free));
                } else {
                    priceCount.append(getString(R.string.yb_param_yuan, price));
                }
                // 数值“-1”表示无限制次数
                if (!"-1".equals(count)) {
                    priceCount.append("，");
                    priceCount.append(getString(R.string.yb_surplus_param_times, count));
                }
                priceCount.append("）");
                viewHolder.priceView.setText(priceCount.toString());
            }
            // The icon shows only on a row whose reservationItemBuyId equals selectedId; a null
            // selectedId matches no row, and each bind resets recycled rows.
            viewHolder.selectIcon.setVisibility(
                    showSelection && data.getReservationItemBuyId().equals(selectedId) ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Only stores the id; the caller must call notifyDataSetChanged for the icons to redraw.
         */
        private void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }

        private class ReserveOrgListViewHolder {
            TextView titleView;
            TextView priceView;
            ImageView selectIcon;
        }

    }

    @Override
    protected void initViews() {
        priceDesc = (TextView) findViewById(R.id.tv_price_des);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
        confirmButton = (TextView) findViewById(R.id.tvRight);
        confirmButton.setText(R.string.yb_done);
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showTitle(intent.getStringExtra("title"), true);
        serviceId = intent.getIntExtra("serviceId", 0);
        orgId = intent.getStringExtra("orgId");
        buyPkgId = intent.getStringExtra("buyPkgId");

        selectedBean = (PurchaseItem) intent.getSerializableExtra("reserveOrgBean");
        if (selectedBean == null) {
            selectedBean = new PurchaseItem();
        }

        adapter = new ReserveOrgAdapter(this, true);
        listView.setAdapter(adapter);

        loadData();
    }

    @Override
    protected void initEvents() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header, so position equals the adapter index, and the tapped
                // item becomes the bean returned by done.
                selectedBean = (PurchaseItem) parent.getItemAtPosition(position);
                adapter.setSelectedId(selectedBean.getReservationItemBuyId());
                adapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("reserveOrgBean", selectedBean);
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }

    /**
     * Runs with the dialog shown; on failure only a toast appears and the current rows stay as
     * they were.
     */
    private void loadData() {
        ReserveOrgListTask task = new ReserveOrgListTask(this);
        task.setServiceIdAndOrgId(serviceId, orgId, buyPkgId);
        task.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String message, int type) {
                showLongToast(message);
            }

            @Override
            public void onSuccess(String accessToken, String refreshToken, Map<String, Object> data) {

                // 根据类型来判断是否需要显示这个整单的价格和次数信息
                int type = (int) data.get("type");
                // Whole-order text: wholePrice "0.00" with wholeCount "-1" gives the service-price
                // label, the free text, "，" and the unlimited text; wholeCount 5 instead gives the
                // whole-count label followed by the times text for 5.
                if (type == 1) {
                    priceDesc.setVisibility(View.VISIBLE);

                    // Both values go through toString, so they are compared with "0.00" and "-1"
                    // as text, whatever type the map holds.
                    String price = data.get("wholePrice").toString();
                    String count = data.get("wholeCount").toString();

                    StringBuilder priceCount = new StringBuilder(getString(R.string.yb_service_price));
                    if ("0.00".equals(price)) {
                        priceCount.append(getString(R.string.yb_free));
                        priceCount.append("，");
                    } else {
                        priceCount.append(getString(R.string.yb_param_yuan, price));
                        priceCount.append("，");
                    }

                    if ("-1".equals(count)) {
                        priceCount.append(getString(R.string.reserve_whole_unlimited_times));
                    } else {
                        priceCount.append(getString(R.string.reserve_whole_count))
                                .append(getString(R.string.yb_param_times, count));
                    }
                    priceDesc.setText(priceCount);
                }

                List<PurchaseItem> reserveOrgValues = (List<PurchaseItem>) data.get("list");
                adapter.clear();
                adapter.addAll(reserveOrgValues);
                // Reapplies the selection from selectedBean after the rows are replaced, so the
                // incoming pick is marked once its item appears in the list.
                adapter.setSelectedId(selectedBean.getReservationItemBuyId());
                adapter.notifyDataSetChanged();
            }
        });
        task.execute(true);
    }

}
