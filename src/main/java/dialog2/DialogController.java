/*
 * Controls a dialog that shows only a ProgressBar. show and dismiss run their task on the main
 * thread, directly when already there and posted otherwise. onMessage runs the dismiss task
 * directly, without the thread check.
 */
package dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：在主线程显示和关闭，显示15秒后自动关闭
 */
public class DialogController {

    final Context context;
    final boolean cancelable;
    final Handler handler;
    DialogView dialog;

    public DialogController(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
        this.handler = new MessageHandler(this, context.getMainLooper());
    }

    public void show() {
        runOnMainThread(new ShowDialogTask(this));
    }

    public void dismiss() {
        runOnMainThread(new DismissDialogTask(this));
    }

    /**
     * 显示超时
     */
    void onMessage() {
        new DismissDialogTask(this).run();
    }

    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // A new main-looper Handler is made per call, and the task runs later, so show or
            // dismiss returns before it takes effect.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    class DialogView extends Dialog {

        DialogView(Context context) {
            super(context);
            // requestWindowFeature must come before setContentView, so the title is removed first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(new ProgressBar(context));
        }
    }
}
