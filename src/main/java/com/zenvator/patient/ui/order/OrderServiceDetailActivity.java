/*
 * Lets the user choose a pay option for a service and submit it. The list starts with the option
 * passed as "orderServiceBean", marked selected, then is replaced by the options from a
 * ServiceDetailRequest; tapping a row changes selectedService and the button and description text.
 * Paying sends a ServicePayRequest; when the server reports "hasPay" as "1" the screen returns at
 * once, otherwise a PayOrderRequest fetches pay data and BottomPayActivity is opened, and a
 * returned "orderStatus" of "1" closes this screen with RESULT_OK. The submitting flag blocks
 * repeat taps until a failure or a returned activity result clears it.
 */
package com.zenvator.patient.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiRequest;

import app.model2.PayInfo;

import com.zenvator.base.BaseActivity;
import com.zenvator.base.BottomPayActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.CMBPayActivity;
import com.zenvator.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Map;

import app.model.PayOption;

import payment.PayOrderRequest;

import screenscale.ScreenScaleUtils;

import app.api.request.ServiceDetailRequest;
import app.api.request.ServicePayRequest;

/**
 * 订单服务详情
 */
public class OrderServiceDetailActivity extends BaseActivity {

    /**
     * The option whose labels are shown and which is sent with the pay request; set from the
     * intent, then from each row tap.
     */
    private PayOption selectedService;
    /**
     * Set when pay is tapped; cleared on either request failure and in onActivityResult, so it
     * stays set while BottomPayActivity is open.
     */
    private boolean submitting;
    private TextView nameText;
    private TextView descText;
    private Button payButton;
    private ListView serviceList;
    private ServiceAdapter adapter;

    /**
     * Rows whose option is not available are shown disabled and, through isEnabled, do not take
     * clicks.
     */
    private static class ServiceAdapter extends ArrayAdapter<PayOption> {

        private LayoutInflater inflater;
        //-1:使用PayOption.isSelect，其他：选中位置
        private int selectedPosition = -1;

        private ServiceAdapter(Context context) {
            super(context, R.layout.item_order_service);
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * The redraw re-runs getView, which re-applies the checked state to every visible row.
         */
        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        /**
         * Walks all descendants because disabling a ViewGroup does not disable its children, and
         * their disabled look is what greys out the row.
         */
        private void setChildrenEnabled(View view, boolean enabled) {
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                    View child = parent.getChildAt(i);
                    child.setEnabled(enabled);
                    setChildrenEnabled(child, enabled);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets its child views cached in a ViewHolder tag and is scaled once;
            // recycled rows reuse them.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_service, parent, false);
                holder = new ViewHolder();

                holder.serviceLayout = convertView.findViewById(R.id.ll_service);
                holder.serviceNameText = (TextView) convertView.findViewById(R.id.tv_service_name);
                holder.orgNameText = (TextView) convertView.findViewById(R.id.tv_org_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                holder.countText = (TextView) convertView.findViewById(R.id.tv_count);

                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PayOption payOption = getItem(position);
            holder.serviceNameText.setText(payOption.getServiceName());

            String orgName = payOption.getOrgShortName();
            // An empty organisation name hides its label.
            holder.orgNameText.setVisibility(TextUtils.isEmpty(orgName) ? View.GONE : View.VISIBLE);
            holder.orgNameText.setText(orgName);

            holder.serviceLayout.setEnabled(payOption.isAvail());
            setChildrenEnabled(holder.serviceLayout, payOption.isAvail());

            // An empty count text hides the count label.
            String countStr = FormatUtils.formatTimesOrUnlimited(getContext(),
                    payOption.getCount(), R.string.yb_surplus_param_times);
            holder.countText.setVisibility(TextUtils.isEmpty(countStr) ? View.GONE : View.VISIBLE);
            holder.countText.setText(countStr);

            // The default resource passed is yb_free when there is no count text and yb_none when
            // there is.
            String priceStr = FormatUtils.formatOrDefault(getContext(), payOption.getPrice(),
                    R.string.yb_rmb_param, TextUtils.isEmpty(countStr) ? R.string.yb_free : R.string.yb_none);
            holder.priceText.setVisibility(TextUtils.isEmpty(priceStr) ? View.GONE : View.VISIBLE);
            holder.priceText.setText(priceStr);

            // With a position set, only that row is checked; at -1 each option's own isSelect flag
            // decides. After a tap on row 2, row 2 is the only checked row whatever isSelect says.
            // The parent is cast to ListView, so this adapter can only serve a ListView.
            boolean checked;
            if (selectedPosition >= 0) {
                checked = selectedPosition == position;
            } else {
                checked = payOption.isSelect();
            }
            ((ListView) parent).setItemChecked(position, checked);
            return convertView;
        }

        /**
         * Matches the disabled look set in getView, so unavailable options ignore taps.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isAvail();
        }

        private class ViewHolder {
            View serviceLayout;
            TextView serviceNameText;
            TextView orgNameText;
            TextView countText;
            TextView priceText;
        }

    }

    /**
     * Needs selectedService to be non-null; an empty discount description hides its label.
     */
    private void bindPayInfo() {
        payButton.setText(selectedService.getCfmPayDes());
        String payDes = selectedService.getDctPriceDes();
        descText.setVisibility(TextUtils.isEmpty(payDes) ? View.GONE : View.VISIBLE);
        descText.setText(payDes);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        nameText.setText(intent.getStringExtra("serviceName"));

        // The intent must carry this extra; it is marked selected so its row shows checked while
        // selectedPosition is still -1.
        selectedService = (PayOption) intent.getSerializableExtra("orderServiceBean");
        // 选中
        selectedService.setSelect(true);
        // 服务列表
        adapter = new ServiceAdapter(this);
        serviceList.setAdapter(adapter);

        // The passed option is shown until the server list arrives, and bindPayInfo fills the
        // button from it at once.
        adapter.add(selectedService);
        bindPayInfo();

        ServiceDetailRequest request = new ServiceDetailRequest(this);
        // A missing "bizType" extra is sent as -1.
        request.query(intent.getStringExtra("serviceObjId"), intent.getIntExtra("bizType", -1),
                intent.getStringExtra("subBizType"), intent.getStringExtra("sourceId"), intent.getStringExtra("price"));
        request.setCallback(new ApiRequest.RequestCallback2<ArrayList<PayOption>>() {
            @Override
            public void onFailure(String errorCode, String errorStr, int status) {
                showLongToast(errorStr);
            }

            @Override
            public void onSuccess(String systime, String strMsg, ArrayList<PayOption> optionList) {
                // The server list replaces the placeholder and its own isSelect flags decide the
                // checks, while selectedService still holds the passed option until a row is
                // tapped.
                adapter.clear();
                adapter.addAll(optionList);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initEvents() {
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The option comes from the tapped row, so only available options reach here.
                selectedService = (PayOption) parent.getItemAtPosition(position);
                // 选中
                adapter.setSelectedPosition(serviceList.getCheckedItemPosition());
                bindPayInfo();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignores taps while a pay request or the pay screen is still pending.
                if (submitting) {
                    return;
                }

                submitting = true;
                ServicePayRequest request = new ServicePayRequest(v.getContext());
                Intent intent = getIntent();
                // Sends the same intent extras as the detail query, but the chosen option instead
                // of "price".
                request.setServiceInfo(intent.getStringExtra("serviceObjId"), intent.getIntExtra("bizType", -1),
                        intent.getStringExtra("subBizType"), intent.getStringExtra("sourceId"), selectedService);
                request.setBizInfo(intent.getStringExtra("bizUrl"), intent.getStringExtra("bizContent"),
                        intent.getStringExtra("infoId"), intent.getStringExtra("appointmentInfo"),
                        intent.getStringExtra("reserveInfo"));
                request.setCallback(new ApiRequest.RequestCallback2<Map<String, String>>() {
                    @Override
                    public void onFailure(String errorCode, String errorStr, int status) {
                        submitting = false;
                        showLongToast(errorStr);
                        // A failure with status 2002 also ends the screen with RESULT_OK and no
                        // result data.
                        if (status == 2002) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(String systime, String strMsg, Map<String, String> resultMap) {
                        // The launching intent is reused to carry the server's fields back to the
                        // caller.
                        Intent intent = getIntent();
                        intent.putExtra("leaveMessage", resultMap.get("leaveMessage"));
                        intent.putExtra("appointment", resultMap.get("appointment"));
                        intent.putExtra("systime", systime);

                        final String orderId = resultMap.get("orderId");
                        intent.putExtra("orderId", orderId);
                        // hasPay为"1"时直接返回，否则进入支付
                        if ("1".equals(resultMap.get("hasPay"))) {
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // 获取支付信息
                            PayOrderRequest payOrderRequest = new PayOrderRequest(OrderServiceDetailActivity.this);
                            payOrderRequest.setOrderId(orderId);
                            payOrderRequest.setCallback(new ApiRequest.RequestCallback2<PayInfo>() {
                                @Override
                                public void onFailure(String errorCode, String errorStr, int status) {
                                    submitting = false;
                                    showLongToast(errorStr);
                                }

                                @Override
                                public void onSuccess(String systime, String strMsg, PayInfo payBean) {
                                    // 支付
                                    Intent payIntent = new Intent(OrderServiceDetailActivity.this,
                                            BottomPayActivity.class);
                                    // BottomPayActivity gets the CMB pay screen's class name, the
                                    // order id and the fetched pay data; its result comes back to
                                    // onActivityResult.
                                    payIntent.putExtra("netPayClassName", CMBPayActivity.class.getName());
                                    payIntent.putExtra("type", 1);
                                    payIntent.putExtra("id", orderId);
                                    payIntent.putExtra("payBean", payBean);
                                    startActivityForResult(payIntent, 0);
                                }
                            });
                            payOrderRequest.execute(false);
                        }
                    }
                });
                request.execute(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every return, including a cancel, so the user can tap pay again.
        submitting = false;
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        String status = data.getStringExtra("orderStatus");
        // Any status other than "1" leaves this screen open so the user can retry.
        if ("1".equals(status)) { // 支付成功
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_pay_detail, true);
        nameText = (TextView) findViewById(R.id.tv_name);
        serviceList = (ListView) findViewById(R.id.list);
        descText = (TextView) findViewById(R.id.tv_desc);
        payButton = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_service_detail;
    }

}
