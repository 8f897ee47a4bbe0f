package com.ak.threadpool.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 命名线程池的配置，由 ThreadPool.registerConfig 注册
 */
public final class ThreadPoolConfig {

    private String name;

    private int corePoolSize = 1;

    private int maxPoolSize = 1;

    private long keepAliveTime;

    private ThreadFactory threadFactory;

    private BlockingQueue<Runnable> workQueue;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
    }

    public final void setMaxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    public final void setKeepAliveTime(long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public final void setThreadFactory(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    public final void setWorkQueue(BlockingQueue<Runnable> workQueue) {
        this.workQueue = workQueue;
    }

    public final ThreadPoolExecutor newExecutor() {
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, workQueue, threadFactory);
    }
}
