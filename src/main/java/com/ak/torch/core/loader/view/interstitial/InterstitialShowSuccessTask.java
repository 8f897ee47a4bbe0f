/*
 * Callable that passes the loaded holder's key to the listener's onAdLoadSuccess after
 * InterstitialShowTask has already shown the ad. It is submitted only for non-null result data and
 * is skipped when the listener has been cleared.
 */
package com.ak.torch.core.loader.view.interstitial;

import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.request2.AdLoaderCallback;

import java.util.concurrent.Callable;

final class InterstitialShowSuccessTask implements Callable {
    private AdLoaderCallback.LoadResult result;
    private InterstitialShowTask task;

    InterstitialShowSuccessTask(InterstitialShowTask task, AdLoaderCallback.LoadResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final Object call() {
        if (task.adLoader.listener != null) {
            task.adLoader.listener.onAdLoadSuccess(((NativeAdHolder) result.data).getKey());
        }
        return null;
    }
}
