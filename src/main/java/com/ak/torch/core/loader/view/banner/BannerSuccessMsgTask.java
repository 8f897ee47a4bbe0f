/*
 * Deferred success reported to the view by the dispatcher. It passes on the given ad id unless
 * destroy has cleared the listener.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerSuccessMsgTask implements Callable {

    private BannerAdLoaderView owner;
    private String adId;

    BannerSuccessMsgTask(BannerAdLoaderView owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final Object call() {
        if (owner.adListener != null) {
            owner.adListener.onAdLoadSuccess(adId);
        }
        return null;
    }
}
