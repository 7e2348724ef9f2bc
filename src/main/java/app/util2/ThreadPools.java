/*
 * Shares two executors backed by unbounded queues, so extra tasks wait instead of being rejected;
 * with core size zero, the single pool's thread exits after ten idle seconds.
 */
package app.util2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    // 固定两个线程的线程池
    public static final ThreadPoolExecutor fixedPool = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    // 最多一个线程的线程池
    public static final ThreadPoolExecutor singlePool = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
}
