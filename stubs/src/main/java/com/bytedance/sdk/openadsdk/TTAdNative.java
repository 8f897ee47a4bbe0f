// Stand-in for the CSJ (Pangle) ad SDK's TTAdNative: loads one plain ad for a slot of the app. A load without an
// app id or a slot (code id) reports the SDK's error instead.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public final class TTAdNative {
    /** The SDK's error for a load without app id or code id. */
    public static final int ERROR_NO_SLOT = 1001;

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        if (hasSlot(slot)) {
            listener.onInteractionAdLoad(new TTInteractionAd());
        } else {
            listener.onError(ERROR_NO_SLOT, "app id or code id missing");
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (hasSlot(slot)) {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardAmount));
            listener.onRewardVideoCached();
        } else {
            listener.onError(ERROR_NO_SLOT, "app id or code id missing");
        }
    }

    private boolean hasSlot(AdSlot slot) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slot.codeId);
    }
}
