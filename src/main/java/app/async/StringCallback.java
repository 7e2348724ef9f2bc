/*
 * Delivers a result from any thread to the main thread: postResult wraps it in a pooled Message
 * and sends it to a Handler bound to the main Looper, whose handleMessage passes it to onResult.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class StringCallback<Result> {

    private final Handler handler = new ResultHandler(this);

    private static class ResultHandler extends Handler {
        private final WeakReference<StringCallback> taskRef;

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // The handler holds the callback only weakly, so pending messages do not keep it
            // alive; once it is collected, their results are silently dropped.
            StringCallback callback = taskRef.get();
            if (callback != null) {
                callback.onResult(msg.obj);
            }
        }

        private ResultHandler(StringCallback task) {
            super(Looper.getMainLooper());
            taskRef = new WeakReference<>(task);
        }
    }

    /**
     * 在主线程回调结果
     */
    public abstract void onResult(Result result);

    /**
     * 将结果发送到主线程回调
     */
    public void postResult(Result result) {
        final Message message = Message.obtain();
        message.what = 0;
        message.obj = result;
        handler.sendMessage(message);
    }

}
