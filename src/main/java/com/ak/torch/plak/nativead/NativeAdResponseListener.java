package com.ak.torch.plak.nativead;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.core.ad.RewardAdHolder;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.rewardvideo.RewardVideoController;

import java.util.List;

final class NativeAdResponseListener implements AdLoaderCallback<List<TorchNativeAd>> {
    final NativeAdLoader owner;

    NativeAdResponseListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdLoadResult<List<TorchNativeAd>> result) {
        RewardAdHolder holder = new RewardAdHolder(new AdRenderCallback(NativeAdResponseListener.this));
        holder.ad = result.data.get(0);
        PlayerController adapter = holder.ad.mNativeAdapter;
        RewardVideoController controller = new RewardVideoController(owner.viewListener);
        controller.cacheVideo(adapter != null ? adapter.getAdItem().getConfig().getEntity() : null, owner.autoPlay);
        holder.adapter = adapter;
        holder.controller = controller;
        owner.listener.onSuccess(new AdLoadResult(result.code, result.success, holder));
    }

    @Override
    public final void onComplete(AdLoadResult<List<TorchNativeAd>> result) {

    }

    @Override
    public final void onError(int code, boolean onlyOnline, int ec, String em) {
        owner.listener.onError(code, onlyOnline, ec, em);
    }
}
