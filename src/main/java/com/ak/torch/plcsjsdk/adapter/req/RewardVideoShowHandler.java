/*
 * Plays its adapter's rewarded video and reports readiness. show plays the stored ad over the
 * adapter's activity and then clears it, so each loaded ad plays at most once and later calls do
 * nothing.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.control.VideoAdBridge;

final class RewardVideoShowHandler implements VideoAdBridge {
    private CSJRewardVideoRequestAdapter adapter;

    RewardVideoShowHandler(CSJRewardVideoRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void show(PlayerController controller) {
        if (adapter.rewardVideoAd != null) {
            adapter.rewardVideoAd.showRewardVideoAd(adapter.activity);
            adapter.rewardVideoAd = null;
        }
    }

    @Override
    public final boolean isReady(Object key) {
        // The key is ignored; readiness means the SDK reported the video cached.
        return adapter.rewardCached;
    }
}
