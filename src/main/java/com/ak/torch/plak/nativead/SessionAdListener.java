/*
 * Adapts list results from a native ad load for a SimpleAdViewLoader session. Success and backup
 * results are reduced to a NativeAdHolder whose bridge shows the ad as an interstitial. Errors
 * pass through unchanged.
 */
package com.ak.torch.plak.nativead;

import com.ak.torch.core.ad.NativeAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;

import java.util.List;

final class SessionAdListener implements AdLoaderCallback<List<TorchNativeAd>> {
    final SimpleAdViewLoader session;

    SessionAdListener(SimpleAdViewLoader session) {
        this.session = session;
    }

    @Override
    public final void onAdSuccess(LoadResult<List<TorchNativeAd>> result) {
        session.callback.onAdSuccess(wrap(result));
    }

    @Override
    public final void onBackupAdLoaded(LoadResult<List<TorchNativeAd>> result) {
        session.callback.onBackupAdLoaded(wrap(result));
    }

    private LoadResult<NativeAdHolder> wrap(LoadResult<List<TorchNativeAd>> result) {
        final NativeAdHolder holder = new NativeAdHolder(new AdLoadedListener(SessionAdListener.this));
        // Only the first ad is kept; the rest of the list is ignored.
        holder.ad = result.data.get(0);
        LoadResult<NativeAdHolder> wrapped = new LoadResult<>(result.plId, result.success, holder);
        // The LoadResult constructor takes no priority, so it is copied here to keep the ranking
        // the callback sees.
        wrapped.priority = result.priority;
        return wrapped;
    }

    @Override
    public final void onRequestError(int plId, boolean report, int errCode, String errMsg) {
        session.callback.onRequestError(plId, report, errCode, errMsg);
    }
}
