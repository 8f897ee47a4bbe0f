/*
 * Starts a native reward-video load: request hands the stored request to an OnlineNativeLoader,
 * and NativeAdResponseListener reads this loader's listener, view listener and autoPlay flag when
 * a result arrives.
 */
package com.ak.torch.plak.nativead;

import android.app.Activity;

import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;

public final class NativeAdLoader implements AdRequestAdapter {
    private com.ak.torch.base.bean.AdRequest request;
    Activity activity;
    AdLoaderCallback listener;
    boolean autoPlay;
    RwdVdViewListener viewListener;

    public NativeAdLoader(com.ak.torch.base.bean.AdRequest request, Activity activity, AdLoaderCallback listener,
                          RwdVdViewListener viewListener, boolean autoPlay) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
        this.viewListener = viewListener;
        this.autoPlay = autoPlay;
        // This changes the caller's request once, at construction, so every load started by this
        // loader carries flags 3.
        this.request.setFlags(3);
    }

    @Override
    public final void request() {
        OnlineNativeLoader loader = new OnlineNativeLoader(request, new NativeAdResponseListener(this));
        loader.request();
    }
}
