/*
 * Handles a tap on a package's buy button by asking for confirmation in a two-button dialog. The
 * dialog's buttons go to a ConfirmPurchaseListener for this same item, and that listener sends the
 * purchase.
 */
package com.zenvator.patient.ui.consult;

import android.view.View;

import app.dialog.MessageDialog;

import app.model2.PlatformPackage;

import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;

class PurchaseClickListener implements View.OnClickListener {

    final CollectDoctorVipInfoActivity.VipServiceAdapter adapter;
    final PlatformPackage item;

    PurchaseClickListener(CollectDoctorVipInfoActivity.VipServiceAdapter adapter, PlatformPackage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The price string decides the wording: "0" or "0.00" parse to 0.0F and get the free
        // reminder, while "30" gets the paid reminder with the original text "30" filled in.
        float price = FormatUtils.parseFloatOrDefault(item.getPackPrice(), 0.0F);
        String notice;
        if (price == 0.0F) {
            notice = adapter.activity.getString(R.string.select_services_reminder_free);
        } else {
            notice = adapter.activity.getString(R.string.select_services_reminder_pay, item.getPackPrice());
        }
        MessageDialog.showTwoButtons(v.getContext(), adapter.activity.getString(R.string.yb_tips), notice,
                adapter.activity.getString(R.string.yb_cancel), adapter.activity.getString(R.string.yb_ok), new ConfirmPurchaseListener(this));
    }
}
