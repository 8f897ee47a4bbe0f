/*
 * Drives the offline splash job for one ad space. start() schedules the first OfflineSplashJob
 * once, each job schedules the next through schedule(), and cancel() replaces the pending job with
 * one due in 30 seconds. OfflineAdSaver reads the enabled flag to decide whether materials are
 * downloaded.
 */
package com.ak.torch.plak.offline;

import com.ak.base.log.AkLogUtils;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.util.StringUtil;
import com.ak.torch.shell.base.TorchAdSpace;

/**
 * 离线开屏任务调度
 */
public final class OfflineSplashScheduler {

    private boolean started = false;
    public boolean enabled = true; // 离线开关
    private SingleRunTask task;
    // 定时任务的配置
    OfflineConfigHolder.SpaceConfig config;

    TorchAdSpace adSpace;

    public OfflineSplashScheduler(TorchAdSpace adSpace) {
        this.adSpace = adSpace;
    }

    public final void start(boolean enable) {
        // enabled is updated on every call, but scheduling happens only on the first.
        this.enabled = enable;
        if (started) {
            return;
        }
        started = true;
        schedule(false, false);
    }

    public final void cancel() {
        // Does nothing before start(), so cancel cannot begin scheduling on its own.
        if (!started) {
            return;
        }
        if (task != null) {
            TaskScheduler.getInstance().cancel(task);
        }
        // 30秒后重新执行
        schedule(true, true);
        AkLogUtils.logDebug("immediateOffline");
    }

    /**
     * Reloads the config under the templated ad space id and builds a new job with the current
     * polling interval. The job is kept in task so cancel() targets the latest one. immediate
     * selects a fixed 30-second delay over getNextDelay().
     */
    final void schedule(boolean immediate, boolean immediateAsync) {
        // 取该广告位的配置
        config = OfflineConfigHolder.getInstance().getSpaceConfig(
                StringUtil.applyTemplate(adSpace.getmAdSpaceId(), "^ag{1}"));
        long interval = config.getPollingInterval();
        task = new OfflineSplashJob(this, "offlineSplash_" + adSpace.getmAdSpaceId(), interval, immediateAsync);
        if (immediate) {
            task.setDelay(30 * 1000L);
        } else {
            task.setDelay(config.getNextDelay());
        }
        AkLogUtils.logDebug("of_task_" + adSpace.getmAdSpaceId() + "_interval:" + interval + "  delat:" + task.getDelay());
        TaskScheduler.getInstance().schedule(task);
    }
}
