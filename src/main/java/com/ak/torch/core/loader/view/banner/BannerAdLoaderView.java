/*
 * Front end for a banner ad. loadAds creates one BannerLoader for the ad space, which fills
 * loadedAd and posts results back as Callable tasks submitted to TaskHandle. Each task calls the
 * app's listener only if it is still set. The view is also passed to the dispatcher as the display
 * listener, and it forwards show, click and close events. destroy clears the listener and the
 * loader, so late callbacks become no-ops.
 */
package com.ak.torch.core.loader.view.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.LoadedAd;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

public final class BannerAdLoaderView implements TorchAdViewLoaderListener, TorchRenderBannerAdLoader {
    /**
     * These fields are package-visible so that BannerLoader and the result tasks can read and set
     * them.
     */
    Activity activity;
    int animation;
    FrameLayout container;
    LoadedAd loadedAd;
    TorchAdViewLoaderListener adListener;

    private TorchAdSpace adSpace;
    private BaseAdLoader<LoadedAd> loader;

    public BannerAdLoaderView(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener adListener, FrameLayout container) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.container = container;
        this.adListener = adListener;
    }

    @Override
    public final void loadAds() {
        // While a loader is set, repeated calls do nothing. onAdClose or destroy clears it, and
        // the next call then starts a fresh request. A null ad space reports failure straight to
        // the listener instead of through TaskHandle.
        if (loader == null) {
            if (adSpace == null) {
                adListener.onAdLoadFailed(11000016, "请添加广告位ID");
            } else {
                loader = new BannerLoader(BannerAdLoaderView.this, new AdRequest(3).setAdSpace(adSpace));
                loader.startRequest();
            }
        }
    }

    @Override
    public final void destroy() {
        adListener = null;
        loader = null;
        if (loadedAd != null) {
            loadedAd.view.attachActivity(activity);
            loadedAd = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        adSpace = null;
    }

    @Override
    public final void selectAnimation(int animation) {
        this.animation = animation;
    }

    @Override
    public final void onAdShow() {
        if (hasListener()) {
            adListener.onAdShow();
        }
    }

    @Override
    public final void onAdClose() {
        if (hasListener()) {
            adListener.onAdClose();
            // Clearing the loader lets a later loadAds call start a new request.
            this.loader = null;
        }
    }

    @Override
    public final void onAdClick() {
        if (hasListener()) {
            adListener.onAdClick();
        }
    }

    @Override
    public final void onAdLoadSuccess(String adId) {
        // Delivered through a submitted task that rechecks the listener when it runs, so a destroy
        // before then suppresses the callback.
        TaskHandle.submit(new BannerSuccessMsgTask(BannerAdLoaderView.this, adId));
    }

    @Override
    public final void onAdLoadFailed(int errCode, String errMsg) {
        TaskHandle.submit(new BannerFailMsgTask(BannerAdLoaderView.this, errCode, errMsg));
    }

    private boolean hasListener() {
        return adListener != null;
    }
}
