/*
 * Wraps another ResponseBody so that reading it reports download progress to a ProgressListener.
 * contentType() and contentLength() forward to the delegate. source() wraps the delegate's source()
 * once and caches it, so every later call returns the same counting wrapper. Each read passes on to
 * super.read, adds the count to bytesRead and posts the running total.
 */
package net.galletro;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody delegate;
    private ProgressListener listener;
    private BufferedSource bufferedSource;

    /**
     * 构造函数,赋值
     *
     * @param delegate 待包装的响应体
     * @param listener 进度回调接口
     */
    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    /**
     * 重写进行包装成 e_2进行读取
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source() {
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(source(delegate.source()));
        }

        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private Source source(Source source) {

        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesRead = 0L;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesReadLocal = super.read(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                bytesRead += bytesReadLocal != -1 ? bytesReadLocal : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                if (null != listener) {
                    // The total is read from delegate.contentLength() on every call. Example: reads returning
                    // 500, 500, then -1 post (500, L, false), (1000, L, false) and (1000, L,
                    // true), so the last report repeats the final total with done set.
                    listener.postProgress(bytesRead, delegate.contentLength(), bytesReadLocal == -1);
                }
                return bytesReadLocal;
            }
        };
    }
}
