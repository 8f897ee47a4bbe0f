/*
 * Runs on the thread pool after an interstitial is dismissed: records the close on the adapter's
 * wrapper, then notifies its listener; returns null.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import java.util.concurrent.Callable;

final class InterstitialCloseTask implements Callable {
    private CSJInterstitialRequestAdapter adapter;

    InterstitialCloseTask(CSJInterstitialRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call() {
        adapter.adWrapper.onAdClosed(0);
        adapter.listener.onAdClose();
        return null;
    }
}
