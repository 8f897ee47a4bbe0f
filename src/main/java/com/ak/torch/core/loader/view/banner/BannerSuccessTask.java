/*
 * Deferred success from BannerLoader. It reads the ad id from the view's loadedAd when it runs,
 * and the loader sets that field before submitting.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerSuccessTask implements Callable {
    private BannerLoader task;

    BannerSuccessTask(BannerLoader task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        if (task.owner.adListener != null) {
            task.owner.adListener.onAdLoadSuccess(task.owner.loadedAd.getAdId());
        }
        return null;
    }
}
