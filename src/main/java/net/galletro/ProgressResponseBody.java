/*
 * Wraps another c0_2 so that reading it reports download progress to a ProgressListener. k() and
 * j() forward to the delegate. F() wraps the delegate's F() once through source and caches it, so
 * every later call returns the same counting wrapper. Each b call passes the read on to super.b,
 * adds the count to bytesRead and posts the running total.
 */
package net.galletro;

import java.io.IOException;

import okhttp3.c0_2;
import okhttp3.u_2;

import okio.e_2;
import okio.h_2;
import okio.l_2;
import okio.s_2;

public class ProgressResponseBody extends c0_2 {

    private c0_2 delegate;
    private ProgressListener listener;
    private e_2 bufferedSource;

    /**
     * 构造函数,赋值
     *
     * @param delegate 待包装的响应体
     * @param listener 进度回调接口
     */
    public ProgressResponseBody(c0_2 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public u_2 k() {
        return delegate.k();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long j() {
        return delegate.j();
    }

    /**
     * 重写进行包装成 e_2进行读取
     *
     * @return BufferedSource
     */
    @Override
    public e_2 F() {
        if (null == bufferedSource) {
            bufferedSource = l_2.b(source(delegate.F()));
        }

        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     *
     * @param source Source
     * @return Source
     */
    private s_2 source(s_2 source) {

        return new h_2(source) {
            //当前读取字节数
            long bytesRead = 0L;

            @Override
            public long b(okio.c_2 sink, long byteCount) throws IOException {
                long bytesReadLocal = super.b(sink, byteCount);
                //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                bytesRead += bytesReadLocal != -1 ? bytesReadLocal : 0;
                //回调，如果contentLength()不知道长度，会返回-1
                if (null != listener) {
                    // The total is read from delegate.j() on every call. Example: reads returning
                    // 500, 500, then -1 post (500, L, false), (1000, L, false) and (1000, L,
                    // true), so the last report repeats the final total with done set.
                    listener.postProgress(bytesRead, delegate.j(), bytesReadLocal == -1);
                }
                return bytesReadLocal;
            }
        };
    }
}
