/*
 * Starts a native ad request for an ad view. The constructor sets flag 1 on the AdRequest and
 * builds a BannerAdLoader presenter over the activity and container. request() runs an
 * OnlineNativeLoader whose results arrive in an AdLoadCallback. The package-private fields are
 * shared with that callback, which reads request, callback, listener and startTime and sets
 * loaded.
 */
package com.ak.torch.plak.nativead;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plak.loader.BannerAdLoader;

/**
 * 入口方法调用，传入requestinfo
 */
public final class AdViewLoader implements AdRequestAdapter {

    private Activity activity;
    private FrameLayout container;
    private int viewType;

    AdRequest request;
    AdLoaderCallback callback;
    TorchAdViewLoaderListener listener;

    // 请求开始时间
    long startTime;
    /**
     * Stays false until the first successful load and is never reset here, so a second request()
     * on the same loader reports through the listener rather than the callback.
     */
    boolean loaded = false;

    final BannerAdLoader presenter;

    public AdViewLoader(AdRequest request, Activity activity, FrameLayout container, AdLoaderCallback callback,
                        TorchAdViewLoaderListener listener, int viewType) {
        this.activity = activity;
        this.request = request;
        this.container = container;
        this.callback = callback;
        this.listener = listener;
        this.viewType = viewType;
        // 标记为adview请求
        this.request.setFlags(1);
        presenter = new BannerAdLoader(this.activity, this.container, this.listener, this.viewType);
    }

    @Override
    public void request() {
        AdLoadCallback loadCallback = new AdLoadCallback(this);
        // 加载信息流广告
        OnlineNativeLoader loader = new OnlineNativeLoader(request, loadCallback);
        // Taken just before the network request starts, so tracking measures time from that
        // moment.
        startTime = TimeUtil.currentTimeMillis();
        loader.request();
        presenter.setLoader(loader);
    }

}
