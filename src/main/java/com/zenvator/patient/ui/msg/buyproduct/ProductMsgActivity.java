/*
 * Handles a tap on a package message. It reads the content as an OrgSummary and passes the
 * organisation's id, short name and logo to one of two screens, choosing the screen by message
 * code.
 */
package com.zenvator.patient.ui.msg.buyproduct;

import android.content.Intent;

import app.model.OrgSummary;

import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.ui.msg.MsgActivity;
import com.zenvator.patient.ui.org.buyproduct.ProductDetailActivity;
import com.zenvator.patient.ui.org.buyproduct.ProductListActivity;

//套餐消息
public class ProductMsgActivity extends MsgActivity {
    @Override
    protected void onContentClick(MsgBean msgBean) {
        OrgSummary msgContent = (OrgSummary) msgBean.getMsgContentObj();
        Intent intent = new Intent();
        intent.putExtra("orgId", msgContent.getOrgId());
        intent.putExtra("orgName", msgContent.getOrgShortName());
        intent.putExtra("orgAvatar", msgContent.getOrgLogo());
        // Only the exact code "0230301" opens the product list with the three organisation extras.
        // Every other code, null included, opens the product detail screen, which also gets
        // packageId and an empty packageName.
        if("0230301".equals(msgBean.getMsgCode())) {
            intent.setClass(this, ProductListActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, ProductDetailActivity.class);
            intent.putExtra("packageId", msgContent.getPackageId());
            intent.putExtra("packageName", "");
            startActivity(intent);
        }
    }
}
