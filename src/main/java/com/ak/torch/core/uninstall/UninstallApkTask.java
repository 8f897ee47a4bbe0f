package com.ak.torch.core.uninstall;

import com.ak.base.task.ScheduledTask;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.core.dispatch.AdDispatcher;

/**
 * 每分钟检查已下载未安装的 apk，到时提示安装
 */
public final class UninstallApkTask extends ScheduledTask {
    private UninstallApkTask() {
        setDelay(60 * 1000L);
        setPeriod(60 * 1000L);
        repeatForever();
    }

    public static void schedule() {
        TaskScheduler.getInstance().schedule(new UninstallApkTask());
    }

    @Override
    protected final void doWork() {
        AdDispatcher.getInstance().invoke(8001);
    }
}
