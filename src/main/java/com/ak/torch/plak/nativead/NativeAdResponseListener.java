/*
 * Turns the list result of an online native load into a single RewardAdHolder and forwards it to
 * the owning NativeAdLoader's callback; errors are forwarded to the same callback.
 */
package com.ak.torch.plak.nativead;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.core.ad.RewardAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.rewardvideo.RewardVideoController;

import java.util.List;

final class NativeAdResponseListener implements AdLoaderCallback<List<TorchNativeAd>> {
    final NativeAdLoader owner;
    RewardVideoController controller;

    NativeAdResponseListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdSuccess(LoadResult<List<TorchNativeAd>> result) {
        RewardAdHolder holder = new RewardAdHolder(new AdRenderCallback(NativeAdResponseListener.this));
        // Only the first ad in the list is wrapped; any other ads are dropped.
        holder.ad = result.data.get(0);
        PlayerController adapter = holder.ad.mNativeAdapter;
        RewardVideoController controller = new RewardVideoController(owner.viewListener);
        // With no native adapter the video is cached from null data; autoPlay comes from the
        // owner.
        controller.cacheVideo(adapter != null ? adapter.getAdItem().getConfig().getNativeData() : null, owner.autoPlay);
        holder.controller = adapter;
        holder.key = holder.ad.getKey();
        this.controller = controller;
        // The forwarded result carries only plId, success and the holder; priority is not copied.
        owner.listener.onAdSuccess(new LoadResult(result.plId, result.success, holder));
    }

    @Override
    public final void onBackupAdLoaded(LoadResult<List<TorchNativeAd>> result) {
        // Backup results take the same path, so the owner sees them as onAdSuccess.
        onAdSuccess(result);
    }

    @Override
    public final void onRequestError(int plId, boolean report, int errCode, String errMsg) {
        owner.listener.onRequestError(plId, report, errCode, errMsg);
    }
}
