/*
 * Opens the matching screen for a tapped prescription message, chosen by its message code.
 */
package com.zenvator.patient.ui.msg.presc;

import android.content.Intent;

import app.model.PrescriptionCopy;
import app.model.PrescriptionOrder;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.order.OrderDetailActivity;
import com.zenvator.patient.ui.presc.PrescCopyInfoActivity;

/**
 * 开处方 消息
 */
public class PrescMsgActivity extends MsgActivity {

    @Override
    protected void onContentClick(MsgBean bean) {
        String code = bean.getMsgCode();
        // Codes "0227060" and "0227070" carry a PrescriptionCopy that is passed whole to
        // PrescCopyInfoActivity; every other code is cast to PrescriptionOrder, and only its order
        // id goes to the order detail screen.
        if ("0227060".equals(code) || "0227070".equals(code)) {
            PrescriptionCopy copy = (PrescriptionCopy) bean.getMsgContentObj();
            Intent intent = new Intent(this, PrescCopyInfoActivity.class);
            intent.putExtra("prescCopy", copy);
            startActivity(intent);
        } else {
            PrescriptionOrder prescriptionOrder = (PrescriptionOrder) bean.getMsgContentObj();
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("orderId", prescriptionOrder.getOrderId());
            startActivity(intent);
        }
    }
}
