/*
 * Lists the patient's service packages as cards. initData attaches the adapter and requests the
 * list; each success replaces the adapter contents, and the empty layout is redrawn after every
 * request. The ListView shows the empty layout while the adapter is empty, and tapping it in its
 * network-broken state requests the list again. Each row binds one map of strings into a card with
 * up to five usage lines.
 */
package com.zenvator.patient.ui.center;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;
import java.util.Map;

import patient.request.PackageListRequest;

import screenscale.ScreenScaleUtils;

public class MyServiceCardActivity extends BaseActivity {

    private ListView listView;
    private EmptyLayout emptyLayout;

    private ServiceCardAdapter adapter;

    /**
     * Replaces the whole list on success; on failure it only toasts and keeps the old rows.
     */
    private void loadData() {
        ApiRequest<List<Map<String, String>>> request = new PackageListRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<List<Map<String, String>>>() {
            @Override
            public void onFailure(String code, String message, int requestId) {
                showToast(message);
            }

            @Override
            public void onSuccess(String code, String message, List<Map<String, String>> datas) {
                adapter.clear();
                adapter.addAll(datas);
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty layout after the request finishes.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initData() {
        adapter = new ServiceCardAdapter(this);
        listView.setAdapter(adapter);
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

    @Override
    protected void initViews() {
        showTitle(R.string.my_service_card, true);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.vip_service_haveno);
        listView.setEmptyView(emptyLayout);
    }


    /**
     * Adapter over raw string maps. It reads docName, hospital, packType, leftDays, validFrom and
     * validTo, plus a "Total" and a "Count" key for each of five service codes.
     */
    private static class ServiceCardAdapter extends ArrayAdapter<Map<String, String>> {

        private LayoutInflater inflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder viewHolder;
            // A new row is inflated once and its views are cached in a holder tagged on the row;
            // recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new CardViewHolder();
                convertView = inflater.inflate(R.layout.item_my_service_vip_card, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.hospitalView = (TextView) convertView.findViewById(R.id.tv_hospital);
                viewHolder.controlLayout = (LinearLayout) convertView.findViewById(R.id.ll_vip_service_control);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_vip_service_icon);
                viewHolder.serviceNameView = (TextView) convertView.findViewById(R.id.tv_vip_service_name);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_vip_service_time);
                viewHolder.expandView = (TextView) convertView.findViewById(R.id.tv_vip_service_expand);
                viewHolder.validTimeView = (TextView) convertView.findViewById(R.id.tv_vip_service_valid_time);

                // Hides the expand arrow and forces the info panel open, so cards here always show
                // their usage lines.
                convertView.findViewById(R.id.iv_vip_service_expand).setVisibility(View.GONE);
                ViewGroup info = convertView.findViewById(R.id.ll_vip_service_info);
                info.setVisibility(View.VISIBLE);
                // 服务内容
                viewHolder.usageHolders = new ServiceUsageHolder[5];
                for (int i = 0; i < 5; i++) {
                    viewHolder.usageHolders[i] = new ServiceUsageHolder();
                    viewHolder.usageHolders[i].container = (ViewGroup) info.getChildAt(i);
                    ViewGroup layout = (ViewGroup)viewHolder.usageHolders[i].container.getChildAt(0);
                    viewHolder.usageHolders[i].totalView = (TextView)layout.getChildAt(1);
                    layout = (ViewGroup)viewHolder.usageHolders[i].container.getChildAt(1);
                    viewHolder.usageHolders[i].countView = (TextView)layout.getChildAt(1);
                }
                convertView.setTag(viewHolder);
                // Scaling is applied only on inflation; recycled rows were already scaled.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (CardViewHolder) convertView.getTag();
            }
            Map<String, String> data = getItem(position);
            viewHolder.nameView.setText(data.get("docName"));
            viewHolder.hospitalView.setText(data.get("hospital"));
            // 折叠
            int packType = FormatUtils.parseIntOrDefault(data.get("packType"), 0);
            viewHolder.serviceNameView.setText(FormatUtils.getArrayItem(getContext(), R.array.yb_vip_service_type, packType));
            viewHolder.iconView.setImageLevel(packType);
            // leftDays above 0 (e.g. "3") shows the remaining days; 0, a negative value or a
            // missing value shows the expired text.
            if (FormatUtils.parseIntOrDefault(data.get("leftDays"), 0) > 0) {
                viewHolder.timeView.setText(Html.fromHtml(getContext().getString(R.string.yb_surplus_colon, data.get("leftDays"))));
            } else {
                viewHolder.timeView.setText(Html.fromHtml(getContext().getString(R.string.yb_expired_html)));
            }
            // validFrom and validTo are parsed with Long.parseLong, so both must be numeric
            // strings.
            viewHolder.validTimeView.setText(DateUtils.formatDateRange(getContext(), Long.parseLong(data.get("validFrom")), Long.parseLong(data.get("validTo"))));
            // 内容
            viewHolder.controlLayout.setEnabled(false);
            viewHolder.expandView.setVisibility(View.GONE);
            // Codes in the same order as usageHolders; there are five, matching the five holders
            // built on inflation.
            String[] serviceItem = {"sz", "ly", "brmz", "qymz", "hz"};
            for (int i = 0; i < viewHolder.usageHolders.length; i++) {
                String value = data.get(serviceItem[i] + "Total");
                // A line is hidden when its total is 0 or unparsable. For example, szTotal "0"
                // hides the first line, while "2" shows it with the formatted total and szCount.
                viewHolder.usageHolders[i].container.setVisibility(FormatUtils.parseIntOrDefault(value, 0) == 0 ? View.GONE : View.VISIBLE);
                viewHolder.usageHolders[i].totalView.setText(FormatUtils.formatTimes(getContext(), value));
                value = data.get(serviceItem[i] + "Count");
                viewHolder.usageHolders[i].countView.setText(FormatUtils.formatTimes(getContext(), value));
            }
            return convertView;
        }

        private ServiceCardAdapter(Context context) {
            // The layout id given to ArrayAdapter is the same one getView inflates itself.
            super(context, R.layout.item_my_service_vip_card);
            inflater = LayoutInflater.from(context);
        }

        private class CardViewHolder {
            // 标题
            private TextView nameView, hospitalView;
            // 折叠
            private LinearLayout controlLayout;
            private ImageView iconView;
            private TextView serviceNameView, timeView, expandView, validTimeView;

            // 使用详情
            private ServiceUsageHolder[] usageHolders;
        }

        private class ServiceUsageHolder {
            private ViewGroup container;
            private TextView totalView, countView;
        }
    }
}
