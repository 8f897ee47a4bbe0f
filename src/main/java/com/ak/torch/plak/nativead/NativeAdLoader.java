package com.ak.torch.plak.nativead;

import android.app.Activity;

import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;

public final class NativeAdLoader implements AdRequestAdapter {
    private com.ak.torch.base.bean.AdRequest adSpace;
    Activity activity;
    AdLoaderCallback listener;
    boolean autoPlay;
    RwdVdViewListener viewListener;

    public NativeAdLoader(com.ak.torch.base.bean.AdRequest adSpace, Activity activity, AdLoaderCallback listener,
                          RwdVdViewListener viewListener, boolean autoPlay) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        this.viewListener = viewListener;
        this.autoPlay = autoPlay;
        this.adSpace.setFlags(3);
    }

    @Override
    public final void request() {
        OnlineNativeLoader or = new OnlineNativeLoader(adSpace, new NativeAdResponseListener(this));
        or.request();
    }
}
