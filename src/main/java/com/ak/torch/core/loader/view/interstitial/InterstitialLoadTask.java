/*
 * Request task behind InterstitialAdLoader.loadAds(). It asks the dispatcher for an ad view and,
 * on success, queues the holder in the loader for a later show(). Listener notifications are
 * handed to TaskHandle as separate tasks rather than called inline.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.core.ad.NativeAdHolder;

final class InterstitialLoadTask extends BaseAdLoader<NativeAdHolder> {
    final InterstitialAdLoader adLoader;

    InterstitialLoadTask(InterstitialAdLoader adLoader, AdRequest adRequest) {
        super(adRequest);
        this.adLoader = adLoader;
    }

    @Override
    protected final void doRequest(AdRequest request) {
        AdDispatcher.getInstance().loadAdView(request, this.adLoader.activity, this, this.adLoader.listener);
    }

    @Override
    public final void onAdSuccess(AdLoaderCallback.LoadResult<NativeAdHolder> result) {
        super.onAdSuccess(result);
        // A success without data is not queued and produces no listener callback.
        if (result.data != null) {
            // The holder is queued before the success task is submitted, so isReady() already
            // returns true when the listener hears of it.
            adLoader.ads.add(result.data);
            TaskHandle.submit(new InterstitialLoadSuccessTask(this, result));
        }
    }

    @Override
    public final void onRequestFailed(int errCode, String errDes) {
        super.onRequestFailed(errCode, errDes);
        TaskHandle.submit(new InterstitialLoadFailedTask(this, errCode));
    }
}
