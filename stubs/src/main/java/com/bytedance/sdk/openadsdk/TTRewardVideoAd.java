// Stand-in for the CSJ (Pangle) ad SDK's TTRewardVideoAd: a reward video shown as a plain full-screen view
// (tag "csj.reward"). It has no video to play, so on its show the video completes and the reward is verified;
// a click on it is the video bar's click, its close view closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import stubs.sdk.AdWindow;

public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        AdWindow.show(activity, "csj.reward", ViewGroup.LayoutParams.MATCH_PARENT, new AdWindow.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, rewardAmount, "");
            }

            @Override
            public void onClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
