package com.ak.torch.core.loader.view.interstitial;

/**
 * 插屏广告加载器
 */
public interface TorchRenderInterstitialAdLoader {

    void loadAds();

    void destroy();

    boolean isReady();

    void show();
}
