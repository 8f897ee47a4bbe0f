package com.ak.torch.base.control;

/**
 * 平台适配器：把加载到的广告对象交给平台展示
 */
public interface NativeAdBridge {
    void show(Object ad);
}
