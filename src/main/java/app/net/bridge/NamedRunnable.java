/*
 * Runs execute under a thread name formatted once at construction, then puts back the thread's
 * earlier name.
 */
package app.net.bridge;

import util.StringUtil;

/**
 * 执行期间将当前线程名设为格式化后的名称，结束后恢复原名称
 */
public abstract class NamedRunnable implements Runnable {
    protected final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = StringUtil.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restoring in finally means the thread does not keep this name if execute throws.
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
