package com.ak.torch.core.ad;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.control.VideoAdBridge;

/**
 * 已加载的激励视频：适配器负责展示，controller 负责上报
 */
public final class RewardAdHolder {
    public VideoAdBridge adapter;
    public PlayerController controller;
    public String key;
    public TorchNativeAd ad;

    public RewardAdHolder(VideoAdBridge adapter) {
        this.adapter = adapter;
    }
}
