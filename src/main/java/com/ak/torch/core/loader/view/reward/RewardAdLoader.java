/*
 * Loads rewarded video ads for one ad space and serves as the view listener for the ad being
 * played. Holders queue in ads and the head becomes currentAd. show() plays it through its adapter
 * and drops it from the queue. The view callbacks forward playback events to currentAd's
 * controller and post listener notifications to the main thread.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.listener.TorchAdRewordLoaderListener;
import com.ak.torch.core.ad.RewardAdHolder;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.List;

public final class RewardAdLoader implements RwdVdViewListener, TorchRenderRewardAdLoader {
    boolean autoPlay;
    Activity activity;
    List<RewardAdHolder> ads = new ArrayList<>();
    private TorchAdSpace adSpace;
    private RewardAdHolder currentAd;
    TorchAdRewordLoaderListener listener;
    private BaseAdLoader requestTask;

    public RewardAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdRewordLoaderListener listener, boolean autoPlay) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
        this.autoPlay = autoPlay;
    }

    /**
     * Both load callbacks are empty; load results reach the listener through RewardLoadTask
     * instead.
     */
    @Override
    public final void onAdLoadSuccess() {
    }

    @Override
    public final void onAdLoadFailed(int errCode, String errDes) {
    }

    @Override
    public final void loadAds() {
        if (adSpace == null) {
            listener.onAdLoadFailed(11000016, "请添加广告位ID");
        } else {
            requestTask = new RewardLoadTask(this, new AdRequest(8).setAdSpace(adSpace));
            requestTask.startRequest();
        }
    }

    /**
     * Points currentAd at the head of the queue, or at null when the queue is empty or destroyed;
     * the ad is not removed.
     */
    final void selectCurrentAd() {
        if (ads == null || ads.size() <= 0) {
            currentAd = null;
        } else {
            currentAd = ads.get(0);
        }
    }

    @Override
    public final void destroy() {
        if (ads != null) {
            ads.clear();
            ads = null;
        }
        currentAd = null;
        activity = null;
        listener = null;
        adSpace = null;
        requestTask = null;
    }

    @Override
    public final boolean isReady() {
        // currentAd is refreshed first, so readiness is judged on the head ad by asking its
        // adapter with the holder's key.
        selectCurrentAd();
        return currentAd == null ? false : currentAd.adapter.isReady(currentAd.key);
    }

    @Override
    public final void show() {
        if (isReady()) {
            currentAd.adapter.show(currentAd.controller);
            // The ad leaves the queue but stays as currentAd, so the view callbacks during
            // playback still reach its controller.
            ads.remove(currentAd);
            return;
        }
        // Nothing is requested when no ad is ready; the call only logs.
        AkLogUtils.logDebug("无可展示广告");
    }

    @Override
    public final void onAdShow(View containerView) {
        if (!(currentAd == null || currentAd.controller == null)) {
            currentAd.controller.onAdShowed(containerView, false, 0);
            AkLogUtils.logDebug("激励视频广告展示");
        }
    }

    @Override
    public final void onAdClick(View view, Point downPoint, Point upPoint) {
        if (!(currentAd == null || currentAd.controller == null)) {
            currentAd.controller.onAdClick(activity, view, downPoint, upPoint);
            AkLogUtils.logDebug("激励视频广告点击");
        }
        // The listener is notified even when there is no current ad.
        AppContext.runOnMainThread(new RewardAdClickTask(this));
    }

    @Override
    public final void onVideoChanged(int code, int percent) {
        if (currentAd != null) {
            currentAd.controller.onVideoChanged(code, percent, 0);
            // Codes 81, 84 and 85 drive the start and finish notifications, with 84 and 85 sharing
            // the finish path; any other code reaches only the controller.
            switch (code) {
                case 81:
                    AppContext.runOnMainThread(new RewardVideoStartTask(this));
                    break;
                case 84:
                case 85:
                    AppContext.runOnMainThread(new RewardVideoFinishTask(this));
                    break;
            }
            AkLogUtils.logDebug("激励视频状态改变：" + code + "：" + percent);
        }
    }

    @Override
    public final void updateVideoProgress(int progress) {
        if (!(currentAd == null || currentAd.controller == null)) {
            currentAd.controller.updateVideoProgress(progress);
            AkLogUtils.logDebug("激励视频进度更新：" + progress);
        }
    }

    @Override
    public final void onViewClose(boolean isComplete) {
        if (!(currentAd == null || currentAd.controller == null)) {
            currentAd.controller.onAdClosed(0);
            AkLogUtils.logDebug("激励视频广告关闭");
            // currentAd is cleared here, so later view events are ignored until another ad is
            // shown.
            currentAd = null;
        }
        AppContext.runOnMainThread(new RewardAdCloseTask(this, isComplete));
    }
}
