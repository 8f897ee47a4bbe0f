package com.ak.torch.plak.nativead;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;

public final class AdRequestScheduler implements AdRequestAdapter {
    private AdRequest adSpace;
    AdLoaderCallback listener;

    public AdRequestScheduler(AdRequest spaceid, AdLoaderCallback listener) {
        this.adSpace = spaceid;
        this.listener = listener;
    }

    @Override
    public final void request() {
        SplashLoader loader = new SplashLoader(adSpace, 0, new DelayedRequestCallback(this));
        loader.request();
    }
}
