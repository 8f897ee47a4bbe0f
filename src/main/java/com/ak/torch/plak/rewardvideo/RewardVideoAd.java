/*
 * Entry point for showing a reward video. Construction at once submits a background task that
 * launches the video screen. registerListener stores the caller's listener in a shared registry
 * keyed by the ad's key.
 */
package com.ak.torch.plak.rewardvideo;

import android.app.Activity;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.plak.ui.callback.CallbackRegistry;

/**
 * 激励视频广告展示类
 */
public final class RewardVideoAd {

    Activity activity;
    PlayerController adInfo;

    /**
     * @param activity 当前activity
     * @param adInfo   展示唯一标识
     */
    public RewardVideoAd(Activity activity, PlayerController adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
        TaskHandle.submit(new RewardVideoAdTask(this));
    }

    /**
     * 设置视频监听
     */
    public final void registerListener(RwdVdViewListener listener) {
        CallbackRegistry.listeners.put(adInfo.getKey(), listener);
    }

}
