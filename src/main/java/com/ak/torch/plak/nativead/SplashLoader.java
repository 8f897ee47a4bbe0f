/*
 * Loads a splash ad for an AdRequest in one of two modes, combining the offline cache from
 * OfflineSplashLoader with online requests run on the ThreadPool. The offline load outcome is kept
 * in result. SplashLoadCallback reads it through tryCached() to fall back when the online request
 * fails. All callbacks go to the AdLoaderCallback given at construction.
 */
package com.ak.torch.plak.nativead;

import com.ak.base.utils.NetworkUtils;
import com.ak.threadpool.ThreadPool;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.plak.OfflineSplashLoader;
import com.ak.torch.plak.ad.AdItem;

/**
 * 开屏广告的加载（0：离线数据加在线请求，1：仅离线数据）
 */
public final class SplashLoader implements AdRequestAdapter {

    private int mode;
    AdRequest request;
    AdLoaderCallback<TorchNativeSplashAd> callback;
    /**
     * Null until an offline load runs; tryCached() treats null as no usable offline ad.
     */
    MethodResult<TorchNativeSplashAd> result;

    public SplashLoader(AdRequest request, int mode, AdLoaderCallback<TorchNativeSplashAd> callback) {
        this.request = request;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void request() {
        // The network check comes first for every mode, so even offline-only mode 1 reports
        // 11000004 when disconnected.
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onRequestError(1, true, 11000004, "network not connected");
            return;
        }
        switch (mode) {
            case 0:
                if (OfflineSplashLoader.hasValidOfflineCache(request.getAdSpace().getmAdSpaceId())) {
                    result = OfflineSplashLoader.loadOfflineAd(request.getAdSpace().getmAdSpaceId());
                    // A usable offline ad is delivered at once and no online request is made.
                    // Otherwise the online task runs, and its callback's tryCached() fails the
                    // same way, which lets the online error through.
                    if (!tryCached()) {
                        // 离线广告不可用时异步请求在线广告
                        ThreadPool.getInstance().execute(new OnlineSplashTask(this, "online_splash"));
                    }
                } else {
                    // 没有有效的离线缓存，请求在线广告
                    ThreadPool.getInstance().execute(new OnlineSplashRetryTask(this, "online_splash"));
                    // Here the online task is launched before the offline ad is loaded, and the
                    // offline result is not delivered now; tryCached() uses it only if the online
                    // request fails.
                    result = OfflineSplashLoader.loadOfflineAd(request.getAdSpace().getmAdSpaceId());
                }
                break;

            case 1:
                // 加载离线的开屏广告
                result = OfflineSplashLoader.loadOfflineAd(request.getAdSpace().getmAdSpaceId());
                if (result.result == MethodResult.Result.RESULT_OK) {
                    if (((AdItem) result.data.mNativeAdapter.getAdItem().getConfig()).isReserved()) {
                        callback.onBackupAdLoaded(new AdLoaderCallback.LoadResult<>(false, -1, result.data));
                    } else {
                        callback.onAdSuccess(new AdLoaderCallback.LoadResult<>(1, false, result.data));
                    }
                } else {
                    callback.onRequestError(1, false, result.code, result.message);
                }
                break;

            // Any other mode does nothing and never calls the callback.
            default:
                break;
        }
    }

    /**
     * Returns whether the stored offline result was delivered, and delivers it again on each true
     * call. Offline deliveries pass false where SplashLoadCallback's online ones pass true.
     */
    final boolean tryCached() {
        boolean success = result != null && result.result == MethodResult.Result.RESULT_OK;
        if (success) {
            AdItem item = (AdItem) result.data.mNativeAdapter.getAdItem().getConfig();
            if (item.isReserved()) {
                callback.onBackupAdLoaded(new AdLoaderCallback.LoadResult<>(false, -1, result.data));
            } else {
                callback.onAdSuccess(new AdLoaderCallback.LoadResult<>(1, false, result.data));
            }
        }
        return success;
    }
}
