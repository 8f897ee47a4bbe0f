/*
 * Handles an interstitial click on the thread pool: releases the adapter's wrapper, records the
 * click with the adapter's activity, then tells the listener; it always returns null.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import java.util.concurrent.Callable;

final class InterstitialClickTask implements Callable {
    private CSJInterstitialRequestAdapter adapter;

    InterstitialClickTask(CSJInterstitialRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call() {
        adapter.adWrapper.release();
        adapter.adWrapper.onClickView(adapter.activity, null);
        adapter.listener.onAdClick();
        return null;
    }
}
