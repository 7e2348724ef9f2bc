/*
 * Lists the service packages of one organization, with an optional description header. initData
 * reads the org fields and an optional title, then loadProducts fetches the list with a loading
 * dialog. Pull-to-refresh reruns the fetch without the dialog. Tapping a row opens
 * ProductDetailActivity for that package. Any RESULT_OK coming back reloads the list, so bought
 * states stay current.
 */
package com.zenvator.patient.ui.org.buyproduct;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;
import java.util.Map;

import app.model.ServicePackage;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import api.ApiRequest;

import patientapi.ProductListRequest;

public class ProductListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout descLayout;
    private TextView descText;

    private String orgId;
    private String orgName;
    private String orgAvatar;
    private ProductAdapter productAdapter;

    /**
     * The showLoadingDialog flag goes straight to execute. It is true for the first load and after
     * a returned result, and false for pull-to-refresh.
     */
    private void loadProducts(boolean showLoadingDialog) {
        ProductListRequest productListRequest = new ProductListRequest(this);
        productListRequest.putParams(orgId);
        productListRequest.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String msg, int errorType) {
                showLongToast(msg);
                // finishRefresh(false) ends the refresh as failed. The same call also runs after
                // the initial load, when no pull is in progress.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String code, String msg, Map<String, Object> result) {
                String proDesc = (String) result.get("proDesc");
                descText.setText(proDesc);
                // A null or empty proDesc hides the whole description block.
                descLayout.setVisibility(TextUtils.isEmpty(proDesc) ? View.GONE : View.VISIBLE);
                // Clearing first makes each reload replace the rows instead of appending to them.
                productAdapter.clear();
                productAdapter.addAll((List<ServicePackage>) result.get("list"));
                // The refresh indicator stops only after the new rows are in the adapter.
                refreshLayout.finishRefresh();
            }
        });
        productListRequest.execute(showLoadingDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.msg_no_gmcp);
        // When the adapter holds no packages, the list shows the empty layout with the msg_no_gmcp
        // text.
        listView.setEmptyView(emptyLayout);

        // header
        View header = LayoutInflater.from(this).inflate(R.layout.header_product, listView, false);
        descText = (TextView) header.findViewById(R.id.tv_product_desc);
        descLayout = (LinearLayout) header.findViewById(R.id.llayout_product_desc);
        screenscale.ScreenScaleUtils.scaleView(header);
        // Passing false for isSelectable makes taps on the description header do nothing.
        listView.addHeaderView(header, null, false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Falls back to the msg_gmcp string when the title extra is null or empty.
        showTitle(TextUtils.isEmpty(title) ? getString(R.string.msg_gmcp) : title, true);
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        orgAvatar = intent.getStringExtra("orgAvatar");
        productAdapter = new ProductAdapter(this);
        listView.setAdapter(productAdapter);
        loadProducts(true);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh skips the loading dialog.
                loadProducts(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, such as one after a purchase or after the detail
        // screen's errorType 2002 exit.
        if (resultCode == RESULT_OK){
            loadProducts(true);
        }
    }

    /**
     * Not static, because row clicks read the activity's org fields and call the activity's
     * startActivityForResult, so results arrive in onActivityResult here.
     */
    private class ProductAdapter extends ArrayAdapter<ServicePackage> {
        private LayoutInflater inflater;

        private ProductAdapter(Context context) {
            super(context, R.layout.item_product);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductHolder holder;
            if (convertView == null) {
                holder = new ProductHolder();
                convertView = inflater.inflate(R.layout.item_product, parent, false);
                holder.layoutItem = (LinearLayout) convertView.findViewById(R.id.layout_item);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_product_price);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_product_state);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_product_content);
                convertView.setTag(holder);
                screenscale.ScreenScaleUtils.scaleView(convertView);
            } else holder = (ProductHolder) convertView.getTag();

            final ServicePackage item = getItem(position);
            holder.nameText.setText(item.getPackageName());
            holder.priceText.setText(FormatUtils.formatOrFree(getContext(), item.getPrice(),
                    R.string.yb_rmb_param));
            // The bought label shows only for isBuy "1"; every other value, including null, hides
            // it.
            holder.stateText.setVisibility("1".equals(item.getIsBuy()) ? View.VISIBLE : View.GONE);
            holder.contentText.setText(item.getProductContent());
            // The listener is set on every bind, so a recycled row always opens the package now at
            // its position.
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("orgName", orgName);
                    intent.putExtra("orgAvatar", orgAvatar);
                    intent.putExtra("packageId", item.getPackageId());
                    intent.putExtra("packageName", item.getPackageName());
                    // The request code is 0, but onActivityResult ignores it and checks only
                    // resultCode.
                    startActivityForResult(intent, 0);
                }
            });
            return convertView;
        }

        private class ProductHolder {
            LinearLayout layoutItem;
            TextView nameText;
            TextView priceText;
            TextView stateText;
            TextView contentText;
        }
    }
}
