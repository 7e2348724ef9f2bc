/*
 * Shows the shipping progress of the order passed in the launching intent under "orderBean": a
 * header with the courier name and waybill number, a confirm-receipt button, and a timeline of
 * tracking events. initData fills the header and starts an ExpressInfoRequest whose callback
 * refills the adapter, so initViews must have looked up the views first. Confirming receipt sends
 * a ConfirmReceiptRequest, then hides the button and sets RESULT_OK so the caller can react.
 */
package com.zenvator.patient.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiRequest;


import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.NetworkUtils;

import express.ExpressInfoRequest;

import java.util.List;

import app.model.ExpressInfo;
import app.model.ServiceOrder;

import app.order.request.ConfirmReceiptRequest;

import screenscale.ScreenScaleUtils;

/**
 * 快递配送
 */
public class OrderExpressDetailActivity extends BaseActivity {

    /**
     * Null when the intent has no "orderBean" extra; initData then returns before touching the
     * header, adapter or request.
     */
    private ServiceOrder orderBean;
    private ListView expressList;
    private TextView expressIdText;
    private ExpressAdapter adapter;
    private Button confirmButton;

    @Override
    protected void initData() {
        showTitle(R.string.yb_detail, true);

        // Without the extra the header stays empty and no adapter is attached to the list.
        orderBean = (ServiceOrder) getIntent().getSerializableExtra("orderBean");
        if (orderBean == null) {
            return;
        }
        ExpressInfo expressInfo = orderBean.getExpress();
        // Name and waybill number are joined with no separator between them.
        expressIdText.setText(expressInfo.getExpressName() + expressInfo.getWaybillNo());
        // Once receipt is confirmed the button stays hidden, so the confirm request cannot be sent
        // again from this screen.
        confirmButton.setVisibility(expressInfo.isConfirm() ? View.GONE : View.VISIBLE);
        // 快递列表初始化
        adapter = new ExpressAdapter(this);
        // The adapter is attached before the network check, so an offline screen still has an
        // (empty) adapter in place.
        expressList.setAdapter(adapter);
        // Offline: only a toast is shown and the tracking query is never sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showLongToast(R.string.yb_net_connect_failure_toast);
            return;
        }
        ExpressInfoRequest infoRequest = new ExpressInfoRequest(this);
        // The query parameters are set first, then the callback, and only execute starts the
        // request.
        infoRequest.queryExpress(expressInfo.getExpressUrl(), expressInfo.getWaybillNo());
        infoRequest.setCallback(new ApiRequest.RequestCallback2<List<app.model2.ExpressInfo>>() {
            @Override
            public void onFailure(String errorCode, String errorStr, int status) {
                showLongToast(errorStr);
                // On failure the whole timeline is hidden rather than left empty.
                expressList.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String systime, String strMsg, List<app.model2.ExpressInfo> infoList) {
                // Clearing first makes each response replace the list; a null list leaves it
                // cleared with its visibility unchanged.
                adapter.clear();
                if (infoList != null) {
                    adapter.addAll(infoList);
                    expressList.setVisibility(View.VISIBLE);
                }
            }
        });
        infoRequest.execute(true);
    }

    @Override
    protected void initEvents() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ConfirmReceiptRequest request = new ConfirmReceiptRequest(v.getContext());
                request.setOrderId(orderBean.getOrderId());
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String errorCode, String errorStr, int status) {
                        showLongToast(errorStr);
                    }

                    @Override
                    public void onSuccess(String systime, String strMsg, Void result) {
                        // The server's success message is shown as is, then the button is hidden
                        // so it cannot be tapped again.
                        showLongToast(strMsg);
                        confirmButton.setVisibility(View.GONE);
                        // The result carries no data intent, only the RESULT_OK code.
                        setResult(RESULT_OK);
                    }
                });
                request.execute(true);
            }
        });
    }

    @Override
    protected void initViews() {
        expressIdText = (TextView) findViewById(R.id.tv_express_id);
        expressList = (ListView) findViewById(R.id.lv_express);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_express_detail;
    }

    /**
     * Draws tracking events as a vertical timeline: position 0 is the newest entry and is
     * highlighted, the last position has no trailing line. With 3 entries, row 0 shows the dot in
     * the primary colour, rows 0 and 1 show the bottom and divider lines, row 2 hides them.
     */
    private static class ExpressAdapter extends ArrayAdapter<app.model2.ExpressInfo> {

        private LayoutInflater inflater;

        private ExpressAdapter(Context context) {
            super(context, R.layout.item_express_info);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets its child views cached in a ViewHolder tag and is scaled once;
            // recycled rows reuse the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_express_info, parent, false);
                holder = new ViewHolder();
                holder.pointLight = convertView.findViewById(R.id.v_point_light);
                holder.grayLine = convertView.findViewById(R.id.v_line_gray);
                holder.bottomLine = convertView.findViewById(R.id.v_line_bottom);
                holder.dividerLine = convertView.findViewById(R.id.v_line_divider);
                holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            app.model2.ExpressInfo expressInfo = getItem(position);
            holder.addressText.setText(expressInfo.getAcceptAddress());
            holder.timeText.setText(expressInfo.getAcceptTime());

            // Both branches set every flag because recycled rows keep old visibility; a lone entry
            // is both first and last, so it gets the dot and no lines.
            if (position == 0) {
                holder.grayLine.setVisibility(View.GONE);
                holder.pointLight.setVisibility(View.VISIBLE);
            } else {
                holder.grayLine.setVisibility(View.VISIBLE);
                holder.pointLight.setVisibility(View.GONE);
            }
            int textColor = getContext().getResources().getColor(
                    position == 0 ? R.color.colorPrimary : R.color.yb_label);
            holder.addressText.setTextColor(textColor);
            holder.timeText.setTextColor(textColor);

            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            View pointLight, grayLine, bottomLine, dividerLine;
            TextView addressText, timeText;

        }
    }

}
