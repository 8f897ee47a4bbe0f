/*
 * Adapts an AdRequest to the AdRequestAdapter interface by running a SplashLoader, whose results
 * reach the stored listener through a DelayedRequestCallback.
 */
package com.ak.torch.plak.nativead;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;

public final class AdRequestScheduler implements AdRequestAdapter {
    private AdRequest request;
    /**
     * Package-private so the DelayedRequestCallback, which is given this scheduler, can reach it.
     */
    AdLoaderCallback listener;

    public AdRequestScheduler(AdRequest request, AdLoaderCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void request() {
        SplashLoader loader = new SplashLoader(request, 0, new DelayedRequestCallback(this));
        loader.request();
    }
}
