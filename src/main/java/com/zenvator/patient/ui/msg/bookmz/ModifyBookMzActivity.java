/*
 * Screen where the user types the reason for changing an appointment, built on the generic editor.
 * It replaces the caller's title, button, hint and length limit with fixed values. On confirm it
 * rejects blank text and sends `MzUpdateRequest` with the two beans it was launched with. On
 * success it returns those beans with `RESULT_OK` and closes.
 */
package com.zenvator.patient.ui.msg.bookmz;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.bean.db.MzBean;
import com.zenvator.patient.gyt.R;

import api.ApiRequest;
import net.renvirio.MzUpdateRequest;

/**
 * 修改预约说明
 */
public class ModifyBookMzActivity extends CustomEditTextActivity {

    @Override
    public void setupEditor(String title, int confirmRes, String hint, String content, int maxLength) {
        // Only `content` is taken from the caller. The title, confirm label, hint and
        // 200-character limit are fixed here.
        super.setupEditor(getString(R.string.book_mz_modify), R.string.yb_confirm, getString(R.string.book_mz_modify_reason), content, 200);
    }

    @Override
    protected void returnResult(String content) {
        // Trimming first makes whitespace-only input count as empty; for example, "   " becomes ""
        // and triggers the toast.
        content = content.trim();
        if (TextUtils.isEmpty(content)) {
            showLongToast(R.string.book_mz_modify_reason_null);
        } else {
            Intent intent = getIntent();
            final MsgBean msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
            final MzBean mzBean = (MzBean) intent.getSerializableExtra("mzBean");

            // The cast is needed because `setParams` exists only on `MzUpdateRequest`.
            ApiRequest<Void> request = new MzUpdateRequest(this);
            ((MzUpdateRequest)request).setParams(msgBean, mzBean, content);
            request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onFailure(String responseCode, String msg, int action) {
                    // On failure the editor stays open with the text, so the user can confirm
                    // again.
                    showLongToast(msg);
                }

                @Override
                public void onSuccess(String responseCode, String msg, Void aVoid) {
                    // Returns the beans read from the launch intent; `SecondBookMzMsgActivity`
                    // reads both under request code 1.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("msgBean", msgBean);
                    resultIntent.putExtra("mzBean", mzBean);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });
            request.execute(true);
        }
    }
}
