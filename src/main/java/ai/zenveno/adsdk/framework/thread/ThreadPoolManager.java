package ai.zenveno.adsdk.framework.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named thread pool. Threads are called "name-N"; idle core threads time out too.
 */
public class ThreadPoolManager {
    private final ThreadPoolExecutor mExecutor;

    private ThreadPoolManager(final String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        });
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolManager buildInstance(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        return new ThreadPoolManager(name, corePoolSize, maximumPoolSize, keepAliveTime, unit);
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }
}
