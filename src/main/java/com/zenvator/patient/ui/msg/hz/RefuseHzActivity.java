/*
 * Collects a refusal reason of up to 150 characters and sends it with the message through
 * MsgActionTask. On success it returns the resulting bean to HzMsgActivity under msgBean with
 * RESULT_OK.
 */
package com.zenvator.patient.ui.msg.hz;

import android.content.Intent;
import android.text.TextUtils;

import api.ApiRequest;
import app.api.MsgActionTask;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;

/**
 * 填写拒绝原因
 */
public class RefuseHzActivity extends CustomEditTextActivity {

    @Override
    public void setupEditor(String title, int rightText, String hint, String defaultValue, int maxNumber) {
        // Ignores the caller's title, button, hint and limit, and keeps only defaultValue.
        super.setupEditor(getString(R.string.yb_refuse_reason), R.string.yb_refuse_confirm, getString(R.string.yb_refuse_hint_150), defaultValue, 150);
    }

    @Override
    protected void returnResult(final String remark) {
        // An empty reason is rejected with a hint, and nothing is sent.
        if (TextUtils.isEmpty(remark)) {
            showLongToast(R.string.yb_refuse_hint);
            return;
        }
        Intent intent = getIntent();
        final MsgBean msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
        MsgActionTask task = new MsgActionTask(RefuseHzActivity.this);
        task.setParams(msgBean, true, remark);
        task.setCallback(new ApiRequest.RequestCallback2<MsgBean>() {
            @Override
            public void onSuccess(String apiName, String desc, MsgBean obj) {
                showLongToast(desc);
                Intent intent = new Intent();
                intent.putExtra("msgBean", obj);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String apiName, String desc, int errorCode) {
                // On failure the screen stays open so the user can try again.
                showLongToast(desc);
            }
        });
        task.execute(true);
    }
}
