package com.ak.torch.core.loader.view.banner;

/**
 * 横幅广告加载器
 */
public interface TorchRenderBannerAdLoader {

    void loadAds();

    void destroy();

    void selectAnimation(int animation);
}
