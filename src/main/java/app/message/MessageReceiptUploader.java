/*
 * Acknowledges received messages by posting their ids as the msgIds list parameter to the patient
 * messageReceived endpoint. Both success and failure responses are ignored, so the caller gets no
 * outcome back.
 */
package app.message;

import android.content.Context;

import java.util.List;

import api.ApiRequest;

public class MessageReceiptUploader extends ApiRequest {

    public MessageReceiptUploader(Context context) {
        super(context, "ip_port",
                "message-controller-web/message/patient/messageReceived");
    }

    public void putMsgIds(List<String> msgIds) {
        addListParam("msgIds", msgIds);
    }

    @Override
    protected void onSuccess(String status, String data, String serverTime, String message) {
    }

    @Override
    protected void handleFailure(String errorCode, String signatureKey, String requestName, String message) {
    }
}
