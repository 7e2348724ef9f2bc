/*
 * Lets the user pick one payment method from the list PayActivity passes in, and returns it.
 * initData fills a header with the service object's image, name and order type label, optionally
 * adds a collapsed footer with the content text, and binds the list. Tapping a choice puts its
 * price on the pay button, and the pay button returns the checked item as "payListTypeBean" with
 * RESULT_OK. The recharge button and back both return RESULT_OK with no data, which PayActivity
 * treats as a signal to close.
 */
package com.zenvator.patient.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.PayChoice;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import screenscale.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends BaseActivity {

    private TextView serviceObjNameView;
    private TextView bizTypeView;
    private ImageView headImage;
    private TextView rechargeButton;
    private Button payButton;
    private ListView listView;
    private PayItemAdapter adapter;
    private View footerView;
    private LinearLayout expandLayout;
    private LinearLayout contentLayout;
    private TextView contentText;
    private float patientAccount;
    /**
     * Smallest online price as computed by PayActivity; here it is only forwarded to
     * RechargeActivity.
     */
    private float needPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_list;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_pay, true);
        rechargeButton = findViewById(R.id.tvRight);
        rechargeButton.setVisibility(View.VISIBLE);
        rechargeButton.setText(R.string.yb_go_recharge);

        listView = findViewById(R.id.lv_pay_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.header_pay, listView, false);
        headImage = headerView.findViewById(R.id.img_service_obj_head_sculpture);
        serviceObjNameView = headerView.findViewById(R.id.tv_service_obj_name);
        bizTypeView = headerView.findViewById(R.id.tv_biz_type);
        // Added with isSelectable false, so the header can neither be clicked nor checked.
        listView.addHeaderView(headerView, null, false);

        // Always inflated, but attached in initData only when there is content text.
        footerView = inflater.inflate(R.layout.footer_pay_list, listView, false);
        expandLayout = footerView.findViewById(R.id.ll_pay_content_expand_layout);
        contentLayout = footerView.findViewById(R.id.ll_pay_content_layout);
        contentText = footerView.findViewById(R.id.tv_pay_content);

        payButton = findViewById(R.id.btn_pay);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String serviceObjId = intent.getStringExtra("serviceObjId");
        String serviceObjName = intent.getStringExtra("serviceObjName");
        String headSculpture = intent.getStringExtra("serviceObjHeadSculpture");
        int bizType = intent.getIntExtra("bizType", 0);
        // Falls back to 0 when the extra is missing.
        patientAccount = intent.getFloatExtra("patientAccount", 0f);
        ArrayList<PayChoice> payChoiceList = (ArrayList<PayChoice>) intent.getSerializableExtra("payItemList");
        String content = intent.getStringExtra("content");
        needPrice = intent.getFloatExtra("needPrice", 0f);

        String imgUrl;
        int defResId;
        // bizType 21 and 23 use a channel logo with the org placeholder; all other types use a
        // download URL with the doctor placeholder.
        if (bizType == 21 || bizType == 23) {
            imgUrl = getSession().getChannelLogoUrl(headSculpture);
            defResId = R.drawable.yb_default_org;
        } else {
            imgUrl = getSession().getDownloadUrl(serviceObjId, 1, headSculpture);
            defResId = R.drawable.yb_default_doctor;
        }
        // An empty URL sets the placeholder directly instead of starting a load.
        if (TextUtils.isEmpty(imgUrl)) {
            headImage.setImageResource(defResId);
        } else {
            BitmapUtils.displayImage(headImage, imgUrl, defResId);
        }

        serviceObjNameView.setText(serviceObjName);
        bizTypeView.setText(getSession().getMsgName(bizType));
        // The footer is attached before setAdapter, which older Android versions require. With no
        // content it is never attached, so the expand click cannot happen.
        if (!TextUtils.isEmpty(content)) {
            listView.addFooterView(footerView, null, false);
            expandLayout.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        // Items keep the order PayActivity built, with available choices first.
        adapter = new PayItemAdapter(this, payChoiceList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                Intent rechargeIntent = new Intent(context, RechargeActivity.class);
                // Closing with OK and no data makes PayActivity finish too, leaving the recharge
                // screen on top.
                rechargeIntent.putExtra("patientAccount", patientAccount);
                rechargeIntent.putExtra("needPrice", needPrice);
                startActivity(rechargeIntent);
                setResult(RESULT_OK);
                finish();
            }
        });
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed row hides itself and reveals the full content; nothing collapses
                // it again.
                v.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list blocks clicks on items whose isEnabled is false, so unavailable choices
                // never reach this listener.
                PayChoice bean = (PayChoice) parent.getItemAtPosition(position);
                String price;
                String payType = bean.getPayType();
                // Pay type "1" pays by use count, so the label shows a single use; other types
                // show the formatted price or the free text.
                if ("1".equals(payType)) {
                    price = FormatUtils.formatTimes(view.getContext(), "1");
                } else {
                    String priceText = bean.getPriceOrCount();
                    price = FormatUtils.formatOrFree(view.getContext(), priceText, R.string.yb_rmb_param);
                }
                payButton.setText(getString(R.string.pay_asure) + "（" + price + "）");
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checked position counts the header as well.
                int selection = listView.getCheckedItemPosition();
                if (selection == AdapterView.INVALID_POSITION) {
                    showLongToast(R.string.yb_pay_select_tip);
                } else {
                    // 列表含一个头部视图，位置需减一
                    PayChoice item = adapter.getItem(selection - 1);
                    Intent data = new Intent();
                    data.putExtra("payListTypeBean", item);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also reports OK with no data, so PayActivity closes as well.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Binds each pay choice to a row through a view holder in the row tag; isEnabled decides
     * whether the row is drawn as available.
     */
    private static class PayItemAdapter extends ArrayAdapter<PayChoice> {
        private LayoutInflater inflater;

        private PayItemAdapter(Context context, List<PayChoice> itemList) {
            super(context, R.layout.item_pay, itemList);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayItemViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pay, parent, false);
                holder = new PayItemViewHolder();
                holder.typeIcon = convertView.findViewById(R.id.iv_pay_type_icon);
                holder.payNameText = convertView.findViewById(R.id.tv_pay_type_title);
                holder.orgShortNameText = convertView.findViewById(R.id.tv_org_short_name);
                holder.payStatusText = convertView.findViewById(R.id.tv_pay_type_status);
                convertView.setTag(holder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (PayItemViewHolder) convertView.getTag();
            }
            PayChoice bean = getItem(position);
            // A missing or non-numeric pay type becomes -1, which matches no case in the switch
            // below.
            int payType = FormatUtils.parseIntOrDefault(bean.getPayType(), -1);
            boolean isEnable = isEnabled(position);
            holder.payNameText.setEnabled(isEnable);
            holder.orgShortNameText.setEnabled(isEnable);
            holder.payStatusText.setEnabled(isEnable);

            // The ImageView keeps this level and applies it to the drawable set on the next line,
            // so the icon image follows the pay type.
            holder.typeIcon.setImageLevel(payType);
            holder.typeIcon.setImageResource(isEnable ? R.drawable.pay_type_icon : R.drawable.pay_type_disabled_icon);
            holder.payNameText.setText(bean.getPayName());
            // Case 1 shows the remaining uses, case 2 the balance or an insufficient-balance text,
            // and cases 0, 3, 4 and 5 the org short name plus either the price or the reason the
            // choice is unavailable.
            switch (payType) {
                case 1:// 按次数，不显示机构名，只显示剩余次数
                    holder.orgShortNameText.setVisibility(View.GONE);
                    holder.payStatusText.setText(getContext().getString(R.string.yb_surplus_param_times, bean.getPriceOrCount()));
                    break;
                case 2:// 余额，不显示机构名，只显示余额或余额不足
                    holder.orgShortNameText.setVisibility(View.GONE);
                    if (isEnable) {
                        String priceText = FormatUtils.formatOrFree(getContext(), bean.getPriceOrCount(), R.string.price_rmb_param);
                        holder.payStatusText.setText(priceText);
                    } else {
                        holder.payStatusText.setText(R.string.yb_balance_not_enough);
                    }
                    break;
                case 0:// 显示机构名，以及价格或不可用原因
                case 3:
                case 4:
                case 5:
                    holder.orgShortNameText.setVisibility(View.VISIBLE);
                    holder.orgShortNameText.setText(bean.getOrgShortName());
                    if (isEnable) {
                        String priceText = FormatUtils.formatOrFree(getContext(), bean.getPriceOrCount(), R.string.price_rmb_param);
                        holder.payStatusText.setText(priceText);
                    } else {
                        int payReason = FormatUtils.parseIntOrDefault(bean.getReason(), 0);// 不可用原因 1、3=余额不足，其他=超出支付限额
                        // An unparsable reason defaults to 0 and therefore shows the over-limit
                        // text.
                        if (payReason == 1 || payReason == 3) {
                            holder.payStatusText.setText(R.string.yb_balance_not_enough);
                        } else {
                            holder.payStatusText.setText(R.string.over_pay_limit);
                        }
                    }
                    break;
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            PayChoice payChoice = getItem(position);
            // A missing or non-numeric isAvail parses to 0, which makes the choice unavailable;
            // ListView also uses this result to block clicks on the row.
            int isAvail = FormatUtils.parseIntOrDefault(payChoice.getIsAvail(), 0);
            return isAvail != 0;
        }

        private class PayItemViewHolder {
            ImageView typeIcon;
            TextView payNameText;
            TextView orgShortNameText;
            TextView payStatusText;
        }
    }
}
