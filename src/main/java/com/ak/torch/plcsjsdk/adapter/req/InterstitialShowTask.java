/*
 * Runs on the thread pool when an interstitial appears: records the show on the adapter's wrapper,
 * then notifies its listener; returns null.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import java.util.concurrent.Callable;

final class InterstitialShowTask implements Callable {
    private CSJInterstitialRequestAdapter adapter;

    InterstitialShowTask(CSJInterstitialRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call() {
        adapter.adWrapper.onAdShowed(null, false, 0);
        adapter.listener.onAdShow();
        return null;
    }
}
