package com.ak.torch.core.loader.view.reward;

/**
 * 激励视频广告加载器
 */
public interface TorchRenderRewardAdLoader {

    void loadAds();

    void destroy();

    boolean isReady();

    void show();
}
