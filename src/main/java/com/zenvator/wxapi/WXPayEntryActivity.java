/*
 * Extends the WeChat callback page so that a pay response is broadcast, only to this app's
 * package, before the page closes. Any other response just closes it.
 */
package com.zenvator.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenvator.utils.BroadcastActions;

/**
 * 微信支付回调页：把支付结果（0 成功，-1 失败，-2 取消）以广播告诉支付页后关闭
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(BroadcastActions.TEN_PAY_RESULT_ACTION);
            intent.setPackage(getPackageName());
            // errCode goes out as a String, so receivers must read it with getStringExtra rather
            // than getIntExtra.
            intent.putExtra("code", String.valueOf(resp.errCode));
            sendBroadcast(intent);
        }
        finish();
    }
}
