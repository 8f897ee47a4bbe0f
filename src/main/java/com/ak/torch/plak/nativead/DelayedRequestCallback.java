package com.ak.torch.plak.nativead;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.request2.AdLoaderCallback;

/**
 * 开屏加载结果转交给调度者的回调
 */
final class DelayedRequestCallback implements AdLoaderCallback<TorchNativeSplashAd> {
    private AdRequestScheduler owner;

    DelayedRequestCallback(AdRequestScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdSuccess(LoadResult<TorchNativeSplashAd> result) {
        owner.listener.onAdSuccess(result);
    }

    @Override
    public final void onBackupAdLoaded(LoadResult<TorchNativeSplashAd> result) {
        owner.listener.onBackupAdLoaded(result);
    }

    @Override
    public final void onRequestError(int plId, boolean report, int errCode, String errMsg) {
        owner.listener.onRequestError(plId, report, errCode, errMsg);
    }
}
