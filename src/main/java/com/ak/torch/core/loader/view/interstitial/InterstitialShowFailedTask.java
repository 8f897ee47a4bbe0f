/*
 * Callable that reports a failed on-demand show request through the listener's onAdLoadFailed with
 * the code and the task's error log; it does nothing once the listener is cleared.
 */
package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

final class InterstitialShowFailedTask implements Callable {
    private InterstitialShowTask task;
    private int errorCode;

    InterstitialShowFailedTask(InterstitialShowTask task, int errorCode) {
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
