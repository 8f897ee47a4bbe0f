package com.ak.torch.plak.nativead;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.control.VideoAdBridge;
import com.ak.torch.plak.rewardvideo.RewardVideoAd;

/**
 * 激励视频：素材缓存完成后可播放
 */
final class AdRenderCallback implements VideoAdBridge {
    private NativeAdResponseListener owner;

    AdRenderCallback(NativeAdResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isReady(Object key) {
        return owner.controller.isCacheReady();
    }

    @Override
    public final void show(PlayerController controller) {
        new RewardVideoAd(owner.owner.activity, controller).registerListener(owner.owner.viewListener);
    }
}
