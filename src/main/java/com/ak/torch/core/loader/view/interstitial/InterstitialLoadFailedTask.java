/*
 * Callable that reports a failed interstitial preload to the loader's listener with the given code
 * and the task's error log, and skips the report once destroy() has cleared the listener.
 */
package com.ak.torch.core.loader.view.interstitial;

import java.util.concurrent.Callable;

final class InterstitialLoadFailedTask implements Callable {
    private int errorCode;
    private InterstitialLoadTask task;

    InterstitialLoadFailedTask(InterstitialLoadTask task, int errorCode) {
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
