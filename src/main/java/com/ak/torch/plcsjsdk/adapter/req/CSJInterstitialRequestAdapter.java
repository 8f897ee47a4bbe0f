/*
 * Requests an interstitial ad through the CSJ SDK and forwards its lifecycle to the framework. The
 * constructor prepares a BaseAdAction wrapper for reporting; request() either starts SDK setup and
 * fails at once or loads the ad, and the load callback hands a NativeAdHolder to the loader
 * callback and registers this object as the ad's listener. Show, click and dismiss events each
 * submit a task to the thread pool, and those tasks read activity, listener and adWrapper
 * directly, which is why those fields are package-private.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;

import com.ak.base.utils.TimeUtil;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.helper.KeyGenerator;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.control.BaseAdAction;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.cache2.CacheKeyUtils;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

public class CSJInterstitialRequestAdapter implements AdRequestAdapter, TTAdNative.InteractionAdListener, TTAppDownloadListener,
        TTInteractionAd.AdInteractionListener {
    Activity activity;
    TorchAdViewLoaderListener listener;
    BaseAdAction adWrapper;
    private AdRequest request;
    private AdLoaderCallback callback;
    private TTAdNative adNative;

    public CSJInterstitialRequestAdapter(Activity activity, AdRequest request, AdLoaderCallback callback,
                                         TorchAdViewLoaderListener listener) {
        this.request = request;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;

        AdEntity adEntity = AdEntity.create(this.request);
        // The unique key is built from the placement id and the current time in milliseconds.
        adEntity.setUniqueKey(CacheKeyUtils.buildKey(adEntity.getPlId(),
                String.valueOf(TimeUtil.currentTimeMillis()), -1));
        adEntity.setNativeData(new NativeAdData());
        adWrapper = new BaseAdAction(adEntity, 0);
    }

    @Override
    public void request() {
        // If the SDK is not ready, setup is started and the request fails at once with code
        // 11090000 through onError; no load is attempted, so the caller must request again later.
        if (!CSJConfig.initialized) {
            CSJConfig.initSdk(request.getPlacement().getAppKey());
            onError(11090000, "SDK 未初始化");
            return;
        }
        // The native loader is created per request from the activity, and this adapter receives
        // the load result as the listener.
        adNative = CSJConfig.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(request.getPlacement().getAdSpaceId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();
        adNative.loadInteractionAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // SDK load errors and the not-initialised case both end here with the same source and flag
        // arguments.
        callback.onRequestError(9, true, code, message);
    }

    @Override
    public void onInteractionAdLoad(TTInteractionAd interactionAd) {
        // The holder keeps the SDK ad; InteractionShowAction later shows it over this adapter's
        // activity.
        NativeAdHolder interstitialAd = new NativeAdHolder(new InteractionShowAction(this));
        interstitialAd.setKey(KeyGenerator.newKey());
        interstitialAd.ad = interactionAd;
        callback.onAdSuccess(new AdLoaderCallback.LoadResult(9, true, interstitialAd));

        // Listeners are attached after success is reported; the download listener is set only for
        // ads of download interaction type, and its callbacks below do nothing.
        interactionAd.setAdInteractionListener(this);
        if (interactionAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            interactionAd.setDownloadListener(this);
        }
    }

    @Override
    public void onAdClicked() {
        TaskHandle.submit(new InterstitialClickTask(this));
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }

    @Override
    public void onAdShow() {
        TaskHandle.submit(new InterstitialShowTask(this));
    }

    @Override
    public void onAdDismiss() {
        TaskHandle.submit(new InterstitialCloseTask(this));
    }

}
