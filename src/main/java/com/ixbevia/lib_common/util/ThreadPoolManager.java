/*
 * Hands out three lazily created executors of fixed size, with one, three and five threads. Each
 * is wrapped so that a shut-down pool is rebuilt on the next execute.
 */
package com.ixbevia.lib_common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static PoolExecutor ioPool;
    private static PoolExecutor cpuPool;
    private static PoolExecutor singlePool;

    public synchronized static PoolExecutor getIoPool() {
        if (ioPool == null) {
            // Core and max are equal and the queue is unbounded, so the pool never exceeds 3
            // threads and extra tasks wait in the queue. The 5-second keep-alive does not apply to
            // core threads.
            ioPool = new PoolExecutor(3, 3, 5);
        }
        return ioPool;
    }

    public synchronized static PoolExecutor getCpuPool() {
        if (cpuPool == null) {
            cpuPool = new PoolExecutor(5, 5, 5);
        }
        return cpuPool;
    }

    public synchronized static PoolExecutor getSinglePool() {
        if (singlePool == null) {
            singlePool = new PoolExecutor(1, 1, 5);
        }
        return singlePool;
    }

    /**
     * 线程池包装，关闭后再次执行任务时会重新创建线程池
     */
    public static class PoolExecutor {

        private ThreadPoolExecutor executor;

        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;

        private PoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable runnable) {
            if (runnable == null) return;
            // Synchronized so that only one replacement is built. Tasks submitted after shutdown
            // go to a fresh executor instead of being rejected.
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(runnable);
        }

        public synchronized void remove(Runnable runnable) {
            if (executor != null) {
                // Only a task still waiting in the queue can be removed; a running task is
                // unaffected.
                executor.getQueue().remove(runnable);
            }
        }

        public synchronized void shutdown() {
            if (executor != null) {
                // Queued tasks still run, and the next execute creates a new executor.
                executor.shutdown();
            }
        }
    }
}
