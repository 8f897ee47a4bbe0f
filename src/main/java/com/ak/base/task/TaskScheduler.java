/*
 * Singleton that runs ScheduledTasks on a scheduled pool of four threads and keeps each task's
 * future under its key so it can be cancelled later. One-shot tasks are scheduled once after their
 * delay, and all others run at a fixed rate from their period.
 */
package com.ak.base.task;

import com.ak.base.log.AkLogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    private static TaskScheduler instance;

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    private ScheduledThreadPoolExecutor executor;

    private ConcurrentHashMap<String, ScheduledFuture<?>> futures;

    private TaskScheduler() {
        try {
            // If creating the pool fails here, ensureExecutor tries again on the first schedule
            // call.
            executor = new ScheduledThreadPoolExecutor(4);
        } catch (Throwable t) {
            AkLogUtils.logDevThrowable(t);
        }
        this.futures = new ConcurrentHashMap<>(8);
    }

    public final void schedule(ScheduledTask scheduledTask) {
        if (scheduledTask != null) {
            try {
                ScheduledFuture<?> scheduledFuture;
                if (scheduledTask.isOneShot()) {
                    scheduledFuture = ensureExecutor().schedule(scheduledTask, scheduledTask.getDelay(),
                            TimeUnit.MILLISECONDS);
                } else {
                    // scheduleAtFixedRate throws for a period of zero or less, and that exception
                    // is only logged here, so a repeating task needs setPeriod before it is
                    // scheduled.
                    scheduledFuture = ensureExecutor().scheduleAtFixedRate(scheduledTask, scheduledTask.getDelay(),
                            scheduledTask.getPeriod(), TimeUnit.MILLISECONDS);
                }
                // Scheduling the same task again replaces its stored future, so cancel reaches
                // only the latest one.
                this.futures.put(scheduledTask.getKey(), scheduledFuture);
            } catch (Throwable t) {
                AkLogUtils.logDevThrowable(t);
            }
        }
    }

    private ScheduledThreadPoolExecutor ensureExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(4);
        }
        return executor;
    }

    public final void cancel(ScheduledTask scheduledTask) {
        if (scheduledTask != null && futures.containsKey(scheduledTask.getKey())) {
            // cancel(true) may interrupt a running task, including the calling thread when a task
            // cancels itself from its own run.
            futures.get(scheduledTask.getKey()).cancel(true);
            futures.remove(scheduledTask.getKey());
        }
    }
}
