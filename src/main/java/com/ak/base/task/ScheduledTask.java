/*
 * Base class for tasks handed to TaskScheduler. Each instance carries a random key used to track
 * its future, plus a delay, a period and a repeat limit. Its run counts calls and cancels the task
 * once the limit is passed, or right after the single run of a one-shot task.
 */
package com.ak.base.task;

import com.ak.base.utils.DeviceInfo;

public abstract class ScheduledTask implements Runnable {

    private int runCount = 0;

    private long period = 0L;

    protected int repeatCount = 1;

    private long delay = 0L;

    private String key = DeviceInfo.generateUuid();

    public final long getDelay() {
        return delay;
    }

    public final String getKey() {
        return key;
    }

    public final long getPeriod() {
        return period;
    }

    public final int getRepeatCount() {
        return repeatCount;
    }

    public final void setPeriod(long period) {
        this.period = period;
    }

    public final void setDelay(long delay) {
        this.delay = delay;
    }

    public final void repeatForever() {
        this.repeatCount = Integer.MAX_VALUE;
    }

    public boolean isOneShot() {
        return repeatCount == 1;
    }

    @Override
    public void run() {
        // Stop the task once it has run more often than allowed
        if (repeatCount > 0) {
            runCount++;
            // Example: with repeatCount 3, the fourth call sees runCount 4, cancels the task and
            // resets the counter instead of doing work.
            if (runCount > repeatCount) {
                TaskScheduler.getInstance().cancel(this);
                runCount = 0;
                return;
            }
        }

        doWork();
        if (repeatCount == 1) {
            TaskScheduler.getInstance().cancel(this);
        }
    }

    protected abstract void doWork();

}
