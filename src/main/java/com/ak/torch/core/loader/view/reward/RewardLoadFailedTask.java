/*
 * Callable that reports a failed rewarded load to the listener with the error code and the task's
 * error log, and skips it after destroy() has cleared the listener.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

final class RewardLoadFailedTask implements Callable {
    private int errorCode;
    private RewardLoadTask task;

    RewardLoadFailedTask(RewardLoadTask task, int errorCode) {
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public final Object call() {
        if (task.adLoader.listener != null) {
            task.adLoader.listener.onAdLoadFailed(errorCode, task.getErrorLog());
        }
        return null;
    }
}
