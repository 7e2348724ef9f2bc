/*
 * Displays payment options, one row per PayInfo. Each row has an icon chosen by image level, a
 * channel name looked up from the user config, and an optional discount label. Each row is
 * inflated and scaled once. Its views are cached in a holder stored as the view tag, and every
 * bind resets text, level and visibility.
 */
package ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.PayInfo;

import app.userconfig.UserConfig;

import com.zenvator.library.R;
import com.zenvator.utils.FormatUtils;

import screenscale.ScreenScaleUtils;

/**
 * 充值方式
 */

public class RechargeAdapter extends ArrayAdapter<PayInfo> {
    private LayoutInflater inflater;
    /**
     * Shared singleton, used to map a pay type to the name shown in the title.
     */
    private UserConfig dataStore;

    public RechargeAdapter(Context context) {
        super(context, R.layout.item_recharge);

        inflater = LayoutInflater.from(context);
        dataStore = UserConfig.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeHolder holder;
        if (convertView == null) {
            holder = new RechargeHolder();
            convertView = inflater.inflate(R.layout.item_recharge, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvPayTitle);
            holder.discountText = (TextView) convertView.findViewById(R.id.tvDiscount);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivPayTypeIcon);
            convertView.setTag(holder);

            ScreenScaleUtils.scaleView(convertView);
        } else {
            holder = (RechargeHolder) convertView.getTag();
        }
        PayInfo item = getItem(position);
        // Ids are shifted down by one to become levels. For example, payTypeId "1" selects level 0
        // and "3" selects level 2. An id that cannot be parsed falls back to 0, which gives level
        // -1.
        holder.icon.setImageLevel(FormatUtils.parseIntOrDefault(item.getPayTypeId(), 0) - 1); // ImageView的level从0开始
        holder.titleText.setText(dataStore.getPayName(item.getPayType())); // 支付渠道
        // 折扣
        String discount = item.getDiscount();
        holder.discountText.setText(discount);
        // Visibility is set on every bind because a reused row may still show the discount of an
        // earlier item.
        holder.discountText.setVisibility(TextUtils.isEmpty(discount) ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * Holds the three views of one row, so lookups happen only when the row is inflated.
     */
    private class RechargeHolder {
        TextView titleText;
        TextView discountText;
        ImageView icon;
    }
}
