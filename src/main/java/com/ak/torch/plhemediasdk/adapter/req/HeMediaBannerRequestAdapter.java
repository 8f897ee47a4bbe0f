/*
 * Drives one banner request through the Adx_Tool SDK and turns its string callbacks into
 * loader-callback results and view-listener events. request() fails at once when the SDK is not
 * initialized; otherwise it sets the placement keys, runs three SDK init calls and adds a banner
 * with this adapter as listener. onAdPresent builds the ad action, records the show and reports
 * success with a LoadedAd holding a BannerRemover. The package-visible ad field is shared with
 * BannerRemover, and click, close and show reach the listener through tasks submitted to
 * TaskHandle.
 */
package com.ak.torch.plhemediasdk.adapter.req;

import android.app.Activity;

import com.ak.base.context.AppContext;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.control.ActivityCallback;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.base.helper.KeyGenerator;
import com.ak.torch.core.control.BaseAdAction;
import com.ak.torch.core.ad.LoadedAd;
import com.ak.torch.core.cache2.CacheKeyUtils;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plhemediasdk.HeListener;
import com.ak.torch.plhemediasdk.HeMediaConfig;
import com.ak.threadpool.task.TaskHandle;
import com.tencent.analytics.sdk.Adx_Tool;
import com.tencent.analytics.sdk.Listener;

import java.lang.ref.WeakReference;

/**
 * banner 请求适配器
 */
public class HeMediaBannerRequestAdapter implements AdRequestAdapter, Listener {

    /**
     * Held weakly so the adapter does not keep the activity alive; get() returns null once it is
     * collected, and that value goes to the SDK as is.
     */
    private WeakReference<Activity> activityRef;
    private AdLoaderCallback callback;
    private com.ak.torch.base.bean.AdRequest request;
    /**
     * Set in onAdPresent and cleared by onAdClosed or BannerRemover; package-visible so
     * BannerRemover can close and clear it.
     */
    BaseAdAction ad;
    /**
     * Package-visible so the click, close and show tasks can call it.
     */
    TorchAdViewLoaderListener listener;

    /**
     * One HeListener serves the general, native and interval init calls; this adapter itself is
     * registered only for the banner add.
     */
    private Listener sdkListener;

    public HeMediaBannerRequestAdapter(Activity activity, com.ak.torch.base.bean.AdRequest request,
                                       AdLoaderCallback callback, TorchAdViewLoaderListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.request = request;
        this.listener = listener;
        sdkListener = new HeListener();
    }

    @Override
    public void request() {
        // When not initialized, start initialization in the background and fail this request now;
        // a later request can go through once InitTask has set the flag.
        if (!HeMediaConfig.initialized) {
            HeMediaConfig.initSdk();
            onAdFailed("HeMedia 未初始化");
            return;
        }
        // The placement's app key and ad space id are set first, ahead of every SDK init call and
        // the banner add.
        Adx_Tool.setHmKey(AppContext.getContext(),
                request.getPlacement().getAppKey(),
                request.getPlacement().getAdSpaceId());
        Adx_Tool.adInit(activityRef.get(), sdkListener);
        Adx_Tool.adNativeInit(activityRef.get(), sdkListener);
        Adx_Tool.adIntervalInit(activityRef.get(), sdkListener);
        Adx_Tool.adBannerAdd(activityRef.get(), 1, this);
    }

    @Override
    public void onAdClick(String s) {
        // Expects onAdPresent to have run, since ad is used here without a null check; the action
        // is released before the click is recorded on it.
        ad.release();
        ad.onClickView(activityRef.get(), null);
        TaskHandle.submit(new BannerClickTask(this));
    }

    @Override
    public void onAdClosed(String s) {
        // The null check and reset make a second close, from here or from BannerRemover, skip the
        // action while still notifying the listener.
        if (ad != null) {
            ad.onAdClosed(0);
            ad = null;
        }
        TaskHandle.submit(new BannerCloseTask(this));
    }

    @Override
    public void onAdFailed(String s) {
        // Every failure path, including init failure and no fill, reports type 8 with this fixed
        // error code and the SDK's message.
        callback.onRequestError(8, true, 11080000, s);
    }

    @Override
    public void onAdInitFailed(String s) {
        onAdFailed(s);
    }

    /**
     * Nothing is done on init success; the banner result arrives through onAdPresent or one of the
     * failure callbacks.
     */
    @Override
    public void onAdInitSucessed(String s) {

    }

    @Override
    public void onAdNoAd(String s) {
        onAdFailed(s);
    }

    @Override
    public void onAdPresent(String s) {
        // A new entity is built on each presentation, keyed from its placement id and the current
        // time in milliseconds.
        AdEntity entity = AdEntity.create(request);
        entity.setUniqueKey(CacheKeyUtils.buildKey(entity.getPlId(), String.valueOf(TimeUtil.currentTimeMillis()), -1));
        entity.setNativeData(new NativeAdData());
        ad = new BaseAdAction(entity, 0);

        // The show is recorded on the action before the loader callback receives the result.
        ad.onAdShowed(null, false, 0);
        // Whoever receives the result can close and remove the banner by calling attachActivity on
        // this callback.
        ActivityCallback removeCallBack = new BannerRemover(this);
        LoadedAd callbackHolder = new LoadedAd(removeCallBack);
        callbackHolder.setKey(KeyGenerator.newKey());
        callback.onAdSuccess(new AdLoaderCallback.LoadResult(8, true, callbackHolder));
        // The listener's onAdShow runs from a task submitted after success has been reported.
        TaskHandle.submit(new BannerShowTask(this));
    }
}
