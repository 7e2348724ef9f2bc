/*
 * Shows one service package of an organization and lets the user buy it. initData reads the org
 * and package ids from the launching Intent, sets up the history adapter and calls loadData, which
 * fetches the package and fills the header views and the usage-history rows. Because initData uses
 * historyList, initViews must run before it. The buy button opens PayActivity, and when that
 * returns RESULT_OK with a PayChoice, onActivityResult sends the purchase through ProductBuyApi.
 * On success it hides the button and reports RESULT_OK to the caller.
 */
package com.zenvator.patient.ui.org.buyproduct;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.pay.PayActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import java.util.List;
import java.util.Map;

import app.model.PayChoice;
import app.model.ServicePackage;

import api.ApiRequest;

import patientapi.ProductBuyApi;
import patientapi.ProductDetailApi;

public class ProductDetailActivity extends BaseActivity {
    /**
     * The org id, name and avatar come from the Intent and are only forwarded, to PayActivity as
     * extras and to the two requests.
     */
    private String orgId;
    private String orgName;
    private String orgAvatar;

    /**
     * Identifies the package in both the detail request and the purchase request.
     */
    private String packageId;

    private TextView descText;
    private TextView dateText;
    private TextView priceText;
    private TextView contentText;
    private Button buyButton;

    private LinearLayout historyLayout;
    private ListView historyList;
    private HistoryAdapter historyAdapter;

    /**
     * One detail request. On success the result map must hold a ServicePackage under "bean" and a
     * list of history maps under "list".
     */
    private void loadData() {
        ProductDetailApi productDetailApi = new ProductDetailApi(this);
        productDetailApi.putParams(orgId, packageId);
        productDetailApi.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String msg, int errorType) {
                showLongToast(msg);
                // On errorType 2002 the caller gets RESULT_OK before this screen closes, so
                // ProductListActivity reloads its list.
                if (errorType == 2002) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onSuccess(String code, String msg, Map<String, Object> result) {
                ServicePackage servicePackage = (ServicePackage) result.get("bean");
                descText.setText(servicePackage.getPackageDesc());
                // The server's package name replaces the provisional title that initData set from
                // the Intent.
                showTitle(servicePackage.getPackageName(), true);
                // For example, 30 service days is shown as 30 followed by the day string, with no
                // space added.
                dateText.setText(
                        servicePackage.getServiceDays() + getString(R.string.yb_text_day));
                priceText.setText(FormatUtils.formatOrFree(ProductDetailActivity.this,
                        servicePackage.getPrice(), R.string.yb_rmb_param));
                contentText.setText(servicePackage.getProductContent());
                String isBuy = servicePackage.getIsBuy();
                int total = servicePackage.getTotal();
                // 没有购买过,显示购买按钮
                if ("0".equals(isBuy)) {
                    // Any isBuy value other than "0" hides the button and leaves the history
                    // section as it was.
                    historyLayout.setVisibility(View.GONE);
                    buyButton.setVisibility(View.VISIBLE);
                } else buyButton.setVisibility(View.GONE);

                // The button can be visible yet disabled: with isBuy "0" and total 0 it shows but
                // cannot be tapped.
                buyButton.setEnabled(total <=0 ? false : true);

                // Clearing first makes a reload replace the rows instead of appending to them.
                historyAdapter.clear();
                historyAdapter.addAll((List<Map<String, String>>) result.get("list"));
                // This runs after the isBuy check, so a non-empty list shows the history section
                // even when isBuy is "0".
                historyLayout.setVisibility(
                        historyAdapter.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // The true flag matches the showLoadingDialog argument that ProductListActivity passes to
        // its own request.
        productDetailApi.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        historyList = (ListView) findViewById(R.id.list);
        // The detail views sit in a list header so they scroll together with the history rows.
        // Inflating with historyList but without attaching gives them the list's layout params.
        View header = LayoutInflater.from(this).inflate(R.layout.header_product_detail,
                historyList, false);
        descText = (TextView) header.findViewById(R.id.tv_product_desc);
        dateText = (TextView) header.findViewById(R.id.tv_product_date);
        priceText = (TextView) header.findViewById(R.id.tv_product_price);
        contentText = (TextView) header.findViewById(R.id.tv_product_content);
        buyButton = (Button) header.findViewById(R.id.btn_product_buy);
        historyLayout = (LinearLayout) header.findViewById(R.id.ll_history);
        screenscale.ScreenScaleUtils.scaleView(header);
        // The header is added here, before initData calls setAdapter.
        historyList.addHeaderView(header);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        orgAvatar = intent.getStringExtra("orgAvatar");
        packageId = intent.getStringExtra("packageId");
        // Provisional title until loadData's response replaces it.
        showTitle(intent.getStringExtra("packageName"), true);

        historyAdapter = new HistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        loadData();
    }

    @Override
    protected void initEvents() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PayActivity.class);
                intent.putExtra("serviceObjId", packageId);
                intent.putExtra("serviceObjName", orgName);
                intent.putExtra("serviceObjHeadSculpture", orgAvatar);
                // The org name and avatar are passed as the service object's display data, while
                // the org id goes in as sourceId.
                intent.putExtra("bizType", 23);
                intent.putExtra("sourceId", orgId);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * requestCode is not checked, and nothing happens unless PayActivity returns RESULT_OK with a
     * non-null PayChoice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            String payTip = data.getStringExtra("payTip");
            PayChoice payListTypeBean = (PayChoice) data.getSerializableExtra("payListTypeBean");
            if(null != payListTypeBean) {
                ProductBuyApi productBuyApi = new ProductBuyApi(this);
                // Argument order: package id, then pay type, price or count, pay id, org id, and
                // pay package id.
                productBuyApi.putParams(packageId, payListTypeBean.getPayType(), payListTypeBean.getPriceOrCount(),
                        payListTypeBean.getPayId(), orgId, payListTypeBean.getPayPackageId());
                productBuyApi.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String code, String msg, int errorType) {
                        showLongToast(msg);
                        // Unlike loadData's failure path, this one closes without setting a
                        // result.
                        if (errorType == 2002) {
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(String code, String msg, Void result) {
                        // Shows the tip that PayActivity returned rather than the server's
                        // message.
                        showLongToast(payTip);
                        buyButton.setVisibility(View.GONE);
                        // RESULT_OK makes ProductListActivity reload, so the purchased package's
                        // state label updates there.
                        setResult(RESULT_OK);
                    }
                });
                productBuyApi.execute(true);
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity. Each item is a map whose "useTime" and
     * "content" entries fill one row.
     */
    private static class HistoryAdapter extends ArrayAdapter<Map<String, String>> {
        private LayoutInflater inflater;

        private HistoryAdapter(Context context) {
            super(context, R.layout.item_product_history);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryHolder holder;
            // Only newly inflated rows are scaled and tagged with a holder, since recycled rows
            // already carry both.
            if (convertView == null) {
                holder = new HistoryHolder();
                convertView = inflater.inflate(R.layout.item_product_history, parent, false);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
                screenscale.ScreenScaleUtils.scaleView(convertView);
            } else holder = (HistoryHolder) convertView.getTag();

            Map<String, String> item = getItem(position);
            holder.timeText.setText(DateUtils.normalizeDate(item.get("useTime")));
            holder.contentText.setText(item.get("content"));

            return convertView;
        }

        private class HistoryHolder {
            TextView timeText;
            TextView contentText;
        }
    }
}
