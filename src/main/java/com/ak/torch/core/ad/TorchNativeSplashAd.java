package com.ak.torch.core.ad;

import com.ak.torch.base.control.PlayerController;

/**
 * 开屏原生广告
 */
public class TorchNativeSplashAd extends TorchNativeAd {
    public TorchNativeSplashAd(PlayerController nativeAdapter) {
        super(nativeAdapter);
    }
}
