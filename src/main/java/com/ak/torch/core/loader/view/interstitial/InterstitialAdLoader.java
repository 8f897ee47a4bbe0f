/*
 * Loads and shows interstitial native ads for one ad space. Ads fetched by loadAds() are queued in
 * a list that show() drains from the front. When the queue is empty, show() instead starts a
 * request whose ad is displayed as soon as it arrives. Task classes in this package read the
 * loader's package-private fields to reach the activity, the listener and the queue.
 */
package com.ak.torch.core.loader.view.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：插屏广告加载者
 */
public final class InterstitialAdLoader implements TorchRenderInterstitialAdLoader {
    private TorchAdSpace adSpace;
    TorchAdViewLoaderListener listener;
    Activity activity;
    /**
     * The load task appends to this on success, and show() plays index 0 first, so ads go out in
     * the order they loaded.
     */
    List<NativeAdHolder> ads = new ArrayList<>();//原生广告缓存
    private BaseAdLoader requestTask;

    public InterstitialAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener listener) {
        this.activity = activity;
        this.adSpace = adSpace;
        this.listener = listener;
    }

    @Override
    public final void loadAds() {
        if (adSpace == null) {
            listener.onAdLoadFailed(11000016, "请添加广告位ID");
        } else {
            requestTask = new InterstitialLoadTask(this, new AdRequest(3).setAdSpace(adSpace));
            requestTask.setBackupEnabled(true);
            requestTask.startRequest();
        }
    }

    @Override
    public final void destroy() {
        activity = null;
        listener = null;
        requestTask = null;
        ads.clear();
        ads = null;
        adSpace = null;
    }

    @Override
    public final boolean isReady() {
        return ads != null && ads.size() > 0;
    }

    @Override
    public final void show() {
        if (isReady()) {
            ads.get(0).show();
            // The holder is removed after showing so it is not shown twice, and isReady() then
            // reflects only what is left.
            ads.remove(0);
        } else if (adSpace == null && listener != null) {
            listener.onAdLoadFailed(11000016, "请添加广告位ID");
        } else {
            requestTask = new InterstitialShowTask(this, new AdRequest(3).setAdSpace(adSpace));
            requestTask.setBackupEnabled(false);
            requestTask.startRequest();
        }
    }
}
