/*
 * Shared executor for HttpTask runnables. The pool keeps no idle core threads and hands each task
 * straight to a thread through a SynchronousQueue, so a task never waits in a queue: it reuses an
 * idle thread or starts a new one, and idle threads end after 10 seconds.
 */
package com.ak.base.net;

import com.ak.base.log.AkLogUtils;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */

public final class TaskExecutor {

    private static TaskExecutor instance = null;

    private static ThreadPoolExecutor executor = null;

    private Object lock = new Object();

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private TaskExecutor() {
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue());
        executor.allowCoreThreadTimeOut(true);
    }

    public final void execute(HttpTask task) {
        synchronized (lock) {
            synchronized (lock) {
                try {
                    executor.execute(task);
                } catch (Throwable t) {
                    // A rejected task is only logged, so its callback never fires.
                    AkLogUtils.logDevThrowable(t);
                }
            }
        }
    }
}
