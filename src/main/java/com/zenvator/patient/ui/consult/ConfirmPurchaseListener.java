/*
 * Handles the purchase confirmation dialog: only the positive button acts, buying the package held
 * by the PurchaseClickListener through the activity reached via its adapter; other buttons do
 * nothing.
 */
package com.zenvator.patient.ui.consult;

import android.content.DialogInterface;

class ConfirmPurchaseListener implements DialogInterface.OnClickListener {
    final PurchaseClickListener purchaseListener;

    ConfirmPurchaseListener(PurchaseClickListener purchaseListener){
        this.purchaseListener = purchaseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            purchaseListener.adapter.activity.buyService(purchaseListener.item.getId());
        }
    }
}
