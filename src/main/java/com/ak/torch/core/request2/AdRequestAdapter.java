package com.ak.torch.core.request2;

/**
 * 各平台的广告请求
 */
public interface AdRequestAdapter {
    void request();
}
