/*
 * Turns progress reports made on any thread into callbacks on the main thread. postProgress queues
 * messages on a Handler bound to the main Looper, and that Handler calls onStart, onProgress and
 * onFinish in the order the messages were posted. Subclasses must implement onProgress and may
 * override onStart and onFinish, which do nothing by default. The started flag lives in the
 * listener instance and is never reset, so one listener reports START only for its first
 * postProgress call.
 */
package net.galletro;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

public abstract class ProgressListener {

    private final Handler handler = new ProgressHandler(this);

    private boolean started = false;

    /**
     * 发送进度，回调在主线程执行
     * @param bytesWritten 已写入进度
     * @param contentLength  写入总字节
     * @param done  是否写入完成
     */
    public void postProgress(long bytesWritten, long contentLength, boolean done) {
        // START is queued before the first progress message, so onStart runs before the first
        // onProgress on the main thread.
        if (!started) {
            started = true;
            handler.sendEmptyMessage(Status.START);
        }

        // Message.obtain takes a Message from the platform pool; the counts travel in a
        // ProgressModel because Message.arg1 and arg2 are int and cannot hold long byte counts.
        Message message = Message.obtain();
        message.what = Status.PROGRESS_WRITE;
        message.obj = new ProgressModel(bytesWritten, contentLength);
        handler.sendMessage(message);

        // FINISH is queued after the last progress message, so onProgress with the final counts
        // runs before onFinish; a call with done false queues no FINISH.
        if (done) {
            handler.sendEmptyMessage(Status.FINISH);
        }
    }

    public void onFinish() {
    }

    /**
     * 当前（写入/读取）进度发生变化时候回调
     */
    public abstract void onProgress(long bytesWritten, long contentLength);

    public void onStart() {
    }

    /**
     * Serializable holder for one progress pair, carried from postProgress to the Handler in
     * Message.obj.
     */
    public static class ProgressModel implements Serializable {
        private long bytesWrite; //已传输
        private long contentLength;//总大小

        public ProgressModel(long bytesWrite, long contentLength) {
            this.bytesWrite = bytesWrite;
            this.contentLength = contentLength;
        }

        public long getBytesWrite() {
            return bytesWrite;
        }

        public long getContentLength() {
            return contentLength;
        }

        public void setBytesWrite(long bytesWrite) {
            this.bytesWrite = bytesWrite;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        @Override
        public String toString() {
            return "ProgressModel{" +
                    "bytesWrite=" + bytesWrite +
                    ", contentLength=" + contentLength +
                    '}';
        }
    }

    private static class Status {
        private static final int PROGRESS_WRITE = 0x1; //写入
        private static final int START = 0x2;
        private static final int FINISH = 0x3;
    }

    private static class ProgressHandler extends Handler {

        private final ProgressListener listener;

        public ProgressHandler(ProgressListener listener) {
            // Binding to the main Looper makes every callback run on the main thread, whatever
            // thread calls postProgress.
            super(Looper.getMainLooper());
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != listener) {
                switch (msg.what) {
                    case Status.PROGRESS_WRITE:
                        // Only PROGRESS_WRITE messages carry a ProgressModel; START and FINISH are
                        // sent empty.
                        ProgressModel progressModel = (ProgressModel) msg.obj;
                        listener.onProgress(progressModel.getBytesWrite(), progressModel.getContentLength());
                        break;
                    case Status.FINISH:
                        listener.onFinish();
                        break;
                    case Status.START:
                        listener.onStart();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
