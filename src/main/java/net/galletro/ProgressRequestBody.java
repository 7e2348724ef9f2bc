/*
 * Wraps another RequestBody so that writing it reports upload progress to a ProgressListener. contentLength() and contentType()
 * forward to the delegate. writeTo wraps the given sink with the counting ForwardingSink from wrapSink and lets the
 * delegate write into it. Each write call adds its byteCount to a running total and posts that total,
 * the length, and whether the two are equal.
 */
package net.galletro;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody delegate;
    private BufferedSink bufferedSink;
    private ProgressListener listener;  //进度回调接口

    /**
     * 构造函数,赋值
     *
     * @param delegate 待包装的真实的RequestBody对象
     * @param listener 接口
     */
    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 重写写入,构造出sink的输出流,在这里回调写入进度
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call wraps the sink it is given, so a retried request writes into its own sink.
        //包装完成的进度回调
        bufferedSink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        bufferedSink.flush(); //必须调用flush,否则最后一部分数据可能不会被写入
    }

    /**
     * 包装输出,统计写入字节数并回调进度
     *
     * @param sink 被包装的输出
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;   //当前写入数据字节数
            long contentLength = 0L;  //总数据字节数

            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length comes from contentLength(), which forwards to the delegate. Example: contentLength() returns
                // 1000 and the writes are 400 then 600; the listener gets (400, 1000, false), then
                // (1000, 1000, true).
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = ProgressRequestBody.this.contentLength();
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
