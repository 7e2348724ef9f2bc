/*
 * Shows, for one reserve service type, a list of hospitals with each one's price and allowed
 * number of uses. initData reads the package ids and the service type from the intent, sets the
 * title and sends ReserveServiceInfoRequest. On success the returned HospitalPrice list is
 * appended to the PkgReserveAdapter that initViews attached to the ListView, so initViews has to
 * have run before the request answers. PkgReserveAdapter draws each row and turns the raw count
 * into text with formatTimes.
 */
package com.zenvator.patient.ui.org.servicepkg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiRequest;
import app.model.ServiceItem;
import app.pkg.ReserveServiceInfoRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.Logger;

import java.util.List;

import screenscale.ScreenScaleUtils;

/**
 * 套餐内预约服务/其他单独购买服务
 */
public class ReserveServiceInfoActivity extends BaseActivity {

    /**
     * Package and bought-package ids from the intent, passed unchanged as request parameters;
     * either is null when its extra is absent.
     */
    private String pkgId;
    private String buyPkgId;
    private int serviceId;
    private ListView listView;
    private PkgReserveAdapter adapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        pkgId = intent.getStringExtra("pkgId");
        buyPkgId = intent.getStringExtra("buyPkgId");
        // 服务类型，即标题
        serviceId = intent.getIntExtra("serviceId", 0);
        // The title comes from the reserve_type string array at serviceId minus 17, so serviceId
        // 18 selects index 1.
        showTitle(FormatUtils.getArrayItem(this, R.array.reserve_type, serviceId - 17), true);
        ReserveServiceInfoRequest request = new ReserveServiceInfoRequest(this);
        // The service type is sent as a string, so 18 becomes "18".
        request.setParams(pkgId, buyPkgId, String.valueOf(serviceId));
        request.setCallback(new ApiRequest.RequestCallback2<List<ServiceItem.HospitalPrice>>() {
            @Override
            public void onFailure(String errCode, String errMsg, int business) {
                // A failure only shows the server message and leaves the list as it was.
                showLongToast(errMsg);
            }

            @Override
            public void onSuccess(String msg, String successMsg, List<ServiceItem.HospitalPrice> doctorList) {
                // Items are appended to whatever the adapter already holds, not swapped in.
                adapter.addAll(doctorList);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list);
        adapter = new PkgReserveAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve_service_info;
    }


    private static class PkgReserveAdapter extends ArrayAdapter<ServiceItem.HospitalPrice> {

        /**
         * Created once in the constructor from the owning context and reused for every new row.
         */
        private LayoutInflater inflater;

        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pkg_reserve_alone, parent, false);
                holder.hospitalNameView = (TextView) convertView.findViewById(R.id.tvHospitalName);
                holder.priceView = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.countView = (TextView) convertView.findViewById(R.id.tvCount);
                // A new row fixes the widths of its price and count columns. Each view gets a
                // sample text, is measured with no size limit, takes that measured width as its
                // fixed width and is then cleared, so all rows line up however long their own
                // values are.
                holder.priceView.setText(FormatUtils.formatOrFree(getContext(), "888888.88", R.string.yb_param_yuan));
                holder.countView.setText(R.string.yb_service_times);
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.priceView.measure(measureSpec, measureSpec);
                holder.countView.measure(measureSpec, measureSpec);
                holder.priceView.setWidth(holder.priceView.getMeasuredWidth());
                holder.countView.setWidth(holder.countView.getMeasuredWidth());
                holder.priceView.setText("");
                holder.countView.setText("");
                convertView.setTag(holder);
                // Tagging and scaling happen only for freshly inflated rows; recycled rows already
                // carry both.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, so a recycled row always shows the values of the item at
            // this position.
            ServiceItem.HospitalPrice data = getItem(position);
            holder.hospitalNameView.setText(data.getHospitalName());
            holder.priceView.setText(FormatUtils.formatOrFree(getContext(), data.getPrice(), R.string.yb_param_yuan));
            holder.countView.setText(formatTimes(getContext(), data.getCount()));
            return convertView;
        }

        /**
         * Returns empty for null or empty input, the yb_limitless text for -1, the
         * yb_times_disabled text for 0, and otherwise yb_param_times filled with the original
         * string, so "05" is shown as "05", not "5". Text that does not parse, such as "3.5", is
         * logged and also yields empty.
         */
        public static String formatTimes(Context context, String times) {
            if (TextUtils.isEmpty(times)) {
                return "";
            }
            try {
                int t = Integer.parseInt(times);
                if (t == -1) {
                    return context.getString(R.string.yb_limitless);
                } else if (t == 0) {
                    return context.getString(R.string.yb_times_disabled);
                } else {
                    return context.getString(R.string.yb_param_times, times);
                }
            } catch (NumberFormatException e) {
                Logger.printStackTrace(e);
            }
            return "";
        }

        private PkgReserveAdapter(Context context) {
            // Rows are inflated by getView itself, not by the superclass from this layout id.
            super(context, R.layout.item_pkg_reserve_alone);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps one row's three text views so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            private TextView hospitalNameView;
            private TextView priceView;
            private TextView countView;
        }

    }

}
