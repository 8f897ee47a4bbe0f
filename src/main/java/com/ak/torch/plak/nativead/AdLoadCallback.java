/*
 * Receives native ad results for an AdViewLoader and routes them by the owner's loaded flag. The
 * first success or failure goes to the owner's AdLoaderCallback. Results that arrive after a
 * success are reported through TrackEventBuilder and passed to the TorchAdViewLoaderListener. The
 * owner's fields are shared state, read and written here. Backup results take the same path as
 * normal ones.
 */
package com.ak.torch.plak.nativead;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.core.ad.LoadedAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.track.TrackEventBuilder;

import java.util.List;

/**
 * 信息流广告的加载结果
 */
final class AdLoadCallback implements AdLoaderCallback<List<TorchNativeAd>> {

    final AdViewLoader owner;

    AdLoadCallback(AdViewLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdSuccess(LoadResult<List<TorchNativeAd>> result) {
        // 首次结果交给callback，之后的结果上报并通知listener
        if (!owner.loaded) {
            // Only the first ad's key is used, so result.data must hold at least one ad; an empty
            // list makes get(0) throw IndexOutOfBoundsException. The AdViewActivityCallback
            // releases the presenter once an activity is attached.
            LoadedAd adView = new LoadedAd(new AdViewActivityCallback(this));
            adView.setKey(result.data.get(0).getKey());
            AdLoaderCallback.LoadResult<LoadedAd> wrap = new AdLoaderCallback.LoadResult<>(result.plId, result.success, adView);
            owner.callback.onAdSuccess(wrap);
            // Set only after the callback returns, so every later success or error for this owner
            // takes the tracking and listener branch instead.
            owner.loaded = true;
        } else {
            if (!owner.loaded) {
                owner.startTime = owner.presenter.getRequestTime();
            }
            // Reports the load as one success and zero failures with no error code, timed from
            // owner.startTime.
            new TrackEventBuilder(owner.request.getSpaceId()
                    , owner.request.getPlacement().getAdSpaceId()
                    , owner.request.getPlacement().getAppKey()
                    , owner.request.getPlacementType()
                    , owner.request.getRequestId())
                    .setRequestInfo(owner.request.getConfig().getVersion(), owner.request.resolveAdCount(100), 1, 0, 0, "", owner.startTime, owner.request.getConfig().getSessionId())
                    .setCacheStatus(0).send();
            owner.listener.onAdLoadSuccess(result.data.get(0).getKey());
        }

        // Runs on both branches, so the ads go to AdLoadedTask on the first success and on every
        // later one.
        TaskHandle.submit(new AdLoadedTask(this, result));

    }

    @Override
    public void onBackupAdLoaded(LoadResult<List<TorchNativeAd>> result) {
        onAdSuccess(result);
    }

    @Override
    public void onRequestError(int plId, boolean report, int code, String message) {
        if (!owner.loaded) {
            owner.callback.onRequestError(plId, report, code, message);
        } else {
            if (!owner.loaded) {
                owner.startTime = owner.presenter.getRequestTime();
            }
            // Same report as a success, but with zero successes, one failure and the server code
            // and message.
            new TrackEventBuilder(owner.request.getSpaceId()
                    , owner.request.getPlacement().getAdSpaceId()
                    , owner.request.getPlacement().getAppKey()
                    , owner.request.getPlacementType()
                    , owner.request.getRequestId())
                    .setRequestInfo(owner.request.getConfig().getVersion(), owner.request.resolveAdCount(100), 0, 1, code, message, owner.startTime, owner.request.getConfig().getSessionId())
                    .setCacheStatus(0).send();
            owner.listener.onAdLoadFailed(code, message);
        }
    }
}
