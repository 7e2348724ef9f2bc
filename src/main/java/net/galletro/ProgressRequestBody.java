/*
 * Wraps another a0_2 so that writing it reports upload progress to a ProgressListener. a() and b()
 * forward to the delegate. f wraps the given sink with the counting g_2 from wrapSink and lets the
 * delegate write into it. Each t call adds its byteCount to a running total and posts that total,
 * the length, and whether the two are equal.
 */
package net.galletro;

import java.io.IOException;

import okhttp3.a0_2;
import okhttp3.u_2;

import okio.d_2;
import okio.g_2;
import okio.l_2;
import okio.r_2;

public class ProgressRequestBody extends a0_2 {

    private a0_2 delegate;
    private d_2 bufferedSink;
    private ProgressListener listener;  //进度回调接口

    /**
     * 构造函数,赋值
     *
     * @param delegate 待包装的真实的RequestBody对象
     * @param listener 接口
     */
    public ProgressRequestBody(a0_2 delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long a() throws IOException {
        return delegate.a();
    }

    @Override
    public u_2 b() {
        return delegate.b();
    }

    /**
     * 重写写入,构造出sink的输出流,在这里回调写入进度
     */
    @Override
    public void f(d_2 sink) throws IOException {
        // The wrapped sink is built on the first f call and kept in bufferedSink for every later
        // call.
        if (null == bufferedSink) {
            //包装完成的进度回调
            bufferedSink = l_2.a(wrapSink(sink));
        }
        delegate.f(bufferedSink);
        bufferedSink.flush(); //必须调用flush,否则最后一部分数据可能不会被写入
    }

    /**
     * 包装输出,统计写入字节数并回调进度
     *
     * @param sink 被包装的输出
     */
    private r_2 wrapSink(r_2 sink) {
        return new g_2(sink) {
            long bytesWritten = 0L;   //当前写入数据字节数
            long contentLength = 0L;  //总数据字节数

            @Override
            public void t(okio.c_2 source, long byteCount) throws IOException {
                super.t(source, byteCount);
                // The length comes from a(), which forwards to the delegate. Example: a() returns
                // 1000 and the writes are 400 then 600; the listener gets (400, 1000, false), then
                // (1000, 1000, true).
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = ProgressRequestBody.this.a();
                }
                //数据增加
                bytesWritten += byteCount;
                //回调
                if (null != listener) {
                    listener.postProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
    }
}
