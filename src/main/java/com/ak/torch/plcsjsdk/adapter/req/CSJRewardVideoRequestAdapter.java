/*
 * Requests a rewarded video through the CSJ SDK and reports its playback to the framework.
 * request() checks SDK setup, then loads one ad whose orientation follows the activity's screen;
 * the load callback keeps the ad, registers this object for its interaction and download events
 * and hands a RewardAdHolder backed by RewardVideoShowHandler to the loader callback. Unlike the
 * interstitial adapter, show, click, complete and close events update adWrapper and the listener
 * directly on whichever thread the SDK calls them. rewardVideoAd, rewardCached and activity are
 * package-private because the show handler reads and clears them.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.content.res.Configuration;

import com.ak.base.context.AppContext;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.helper.KeyGenerator;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.core.control.BaseAdAction;
import com.ak.torch.core.ad.RewardAdHolder;
import com.ak.torch.core.cache2.CacheKeyUtils;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CSJRewardVideoRequestAdapter implements AdRequestAdapter, TTAdNative.RewardVideoAdListener, TTAppDownloadListener,
        TTRewardVideoAd.RewardAdInteractionListener {
    TTRewardVideoAd rewardVideoAd;
    /**
     * Set only by the SDK's cache callback; the show handler reports readiness from it.
     */
    boolean rewardCached = false;
    Activity activity;
    private AdRequest request;
    private AdLoaderCallback callback;
    private RwdVdViewListener listener;
    private BaseAdAction adWrapper;
    private TTAdNative adNative;

    /**
     * Set when playback completes and never reset, so onAdClose reports true only if the video
     * finished before the close.
     */
    private boolean videoCompleted = false;

    public CSJRewardVideoRequestAdapter(AdRequest request, Activity activity, AdLoaderCallback callback, RwdVdViewListener listener) {
        this.request = request;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;

        AdEntity adWrapperEntity = AdEntity.create(this.request);
        adWrapperEntity.setUniqueKey(CacheKeyUtils.buildKey(adWrapperEntity.getPlId(),
                String.valueOf(TimeUtil.currentTimeMillis()), -1));
        adWrapperEntity.setNativeData(new NativeAdData());
        adWrapper = new BaseAdAction(adWrapperEntity, 0);
    }

    @Override
    public void request() {
        if (!CSJConfig.initialized) {
            CSJConfig.initSdk(request.getPlacement().getAppKey());
            onError(11090000, "SDK 未初始化");
            return;
        }
        // Unlike the interstitial adapter, the loader here is built on the application context.
        adNative = CSJConfig.getAdManager().createAdNative(AppContext.getContext());
        // Landscape maps to orientation 1 and portrait to 2; any other configuration value loads
        // nothing and reports neither success nor error.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadAd(request.getPlacement().getAdSpaceId(), 1);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            loadAd(request.getPlacement().getAdSpaceId(), 2);
        }
    }

    private void loadAd(String codeId, int orientation) {
        // The slot asks for a single ad with a 1080 by 1920 image size, reward amount 3, and empty
        // user id and extra data.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardAmount(3)  //奖励的数量
                .setUserID("") //用户id
                .setMediaExtra("") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        callback.onRequestError(9, true, code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // The ad must be stored before the holder is handed out, since RewardVideoShowHandler.show
        // reads it from this field.
        rewardVideoAd = ad;
        this.rewardVideoAd.setRewardAdInteractionListener(this);
        this.rewardVideoAd.setDownloadListener(this);
        RewardAdHolder adHolder = new RewardAdHolder(new RewardVideoShowHandler(this));
        adHolder.key = KeyGenerator.newKey();
        callback.onAdSuccess(new AdLoaderCallback.LoadResult(9, true, adHolder));
    }

    @Override
    public void onRewardVideoCached() {
        rewardCached = true;
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    @Override
    public void onAdShow() {
        TimeUtil.currentTimeMillis();
        listener.onAdShow(null);
        // The show is reported to the listener first, then recorded on the wrapper along with
        // video event code 81.
        adWrapper.onAdShowed(null, false, 0);
        adWrapper.onVideoChanged(81, 0, 0);
    }

    @Override
    public void onAdVideoBarClick() {
        // Click handling releases the wrapper before recording the click, the same order
        // InterstitialClickTask uses.
        adWrapper.release();
        adWrapper.onClickView(activity, null);
        listener.onAdClick(null, null, null);
    }

    @Override
    public void onAdClose() {
        adWrapper.onAdClosed(0);
        listener.onViewClose(videoCompleted);
    }

    @Override
    public void onVideoComplete() {
        adWrapper.onVideoChanged(85, 0, 0);
        videoCompleted = true;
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

}
