/*
 * Starts a native ad load without a view by flagging the request 2 and sending it through an
 * OnlineNativeLoader, whose results go to a SessionAdListener built on this loader.
 */
package com.ak.torch.plak.nativead;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;

/**
 * 入口传进来的 request
 */
public final class SimpleAdViewLoader implements AdRequestAdapter {

    private AdRequest request;

    AdLoaderCallback callback;
    Activity activity;
    TorchAdViewLoaderListener listener;

    public SimpleAdViewLoader(AdRequest request,
                              AdLoaderCallback callback, Activity activity, TorchAdViewLoaderListener listener) {
        this.request = request;
        this.callback = callback;
        this.activity = activity;
        this.listener = listener;
        this.request.setFlags(2); // 标记请求来源，2代表adloader请求
    }

    /**
     * Unlike AdViewLoader there is no presenter or start time. Because the flag is non-zero,
     * OnlineNativeLoader never preloads app downloads for these requests.
     */
    @Override
    public void request() {
        // 加载信息流广告
        new OnlineNativeLoader(this.request, new SessionAdListener(this)).request();
    }

}
