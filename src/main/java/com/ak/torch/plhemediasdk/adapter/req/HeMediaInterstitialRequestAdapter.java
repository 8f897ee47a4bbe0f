/*
 * Drives one interstitial request through the Adx_Tool SDK. The ad action is built in the
 * constructor and never cleared, so every callback uses it without a null check. request() fails
 * at once when the SDK is not initialized; otherwise it sets the placement keys and runs three SDK
 * init calls, registering this adapter only for the interval init. onAdInitSucessed then asks the
 * SDK to show the interstitial, onAdPresent reports success with a NativeAdHolder around a
 * NoopCallback, and click, close and show reach the view listener through tasks submitted to
 * TaskHandle.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import android.app.Activity;

import com.ak.base.context.AppContext;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.helper.KeyGenerator;
import com.ak.torch.core.control.BaseAdAction;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.cache2.CacheKeyUtils;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plhemediasdk.HeListener;
import com.ak.torch.plhemediasdk.HeMediaConfig;
import com.ak.threadpool.task.TaskHandle;
import com.tencent.analytics.sdk.Adx_Tool;
import com.tencent.analytics.sdk.Listener;

public class HeMediaInterstitialRequestAdapter implements AdRequestAdapter, Listener {
    /**
     * Held strongly, unlike the weak reference in the banner adapter.
     */
    private Activity activity;
    private AdLoaderCallback callback;
    private com.ak.torch.base.bean.AdRequest request;
    private BaseAdAction ad;
    private Listener sdkListener;
    /**
     * Separate HeListener instances serve the general and native init; only the interval init
     * reports back to this adapter.
     */
    private Listener nativeListener;

    TorchAdViewLoaderListener listener;

    public HeMediaInterstitialRequestAdapter(Activity activity, com.ak.torch.base.bean.AdRequest request,
                                             AdLoaderCallback callback, TorchAdViewLoaderListener listener) {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
        this.listener = listener;
        AdEntity entity = AdEntity.create(request);
        // The key comes from the placement id and the construction time in milliseconds, so it
        // stays fixed for the adapter's lifetime.
        entity.setUniqueKey(CacheKeyUtils.buildKey(entity.getPlId(), String.valueOf(TimeUtil.currentTimeMillis()), -1));
        entity.setNativeData(new NativeAdData());
        this.ad = new BaseAdAction(entity, 0);
        this.sdkListener = new HeListener();
        this.nativeListener = new HeListener();
    }

    @Override
    public void request() {
        if (!HeMediaConfig.initialized) {
            HeMediaConfig.initSdk();
            // Starts background initialization and fails this request immediately; the caller must
            // request again after the flag is set.
            onAdFailed("HeMedia 未初始化");
            return;
        }
        Adx_Tool.setHmKey(AppContext.getContext(),
                request.getPlacement().getAppKey(),
                request.getPlacement().getAdSpaceId());
        Adx_Tool.adInit(activity, sdkListener);
        Adx_Tool.adNativeInit(activity, nativeListener);
        // Registering this adapter here is what lets onAdInitSucessed below trigger the show.
        Adx_Tool.adIntervalInit(activity, this);
    }

    @Override
    public void onAdClick(String s) {
        ad.release();
        ad.onClickView(activity, null);
        TaskHandle.submit(new InterstitialClickTask(this));
        // A click also closes the interstitial: a click task and then a close task are submitted,
        // and the action records a close.
        onAdClosed("");
    }

    @Override
    public void onAdClosed(String s) {
        // Each close is recorded on the action, including the one that follows a click.
        ad.onAdClosed(0);
        TaskHandle.submit(new InterstitialCloseTask(this));
    }

    @Override
    public void onAdFailed(String s) {
        // Unlike the banner adapter, every failure here reports error code 0.
        callback.onRequestError(8, true, 0, s);
    }

    @Override
    public void onAdInitFailed(String s) {
        callback.onRequestError(8, true, 0, s);
    }

    @Override
    public void onAdInitSucessed(String s) {
        // The show is requested only after the interval init reports success.
        Adx_Tool.adIntervalShow(activity, 0);
    }

    @Override
    public void onAdNoAd(String s) {
        callback.onRequestError(8, true, 0, s);
    }

    @Override
    public void onAdPresent(String s) {
        // The holder wraps a NoopCallback, so calling show on it does nothing.
        NativeAdHolder callbackHolder = new NativeAdHolder(new NoopCallback());
        callbackHolder.setKey(KeyGenerator.newKey());
        callback.onAdSuccess(new AdLoaderCallback.LoadResult(8, true, callbackHolder));
        // Unlike the banner, success is reported before the show is recorded on the action.
        ad.onAdShowed(null, false, 0);
        TaskHandle.submit(new InterstitialShowTask(this));
    }
}
