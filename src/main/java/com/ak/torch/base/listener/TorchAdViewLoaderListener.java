package com.ak.torch.base.listener;

/**
 * banner、插屏、开屏广告的回调
 */
public interface TorchAdViewLoaderListener {
    void onAdLoadSuccess(String key);

    void onAdLoadFailed(int errCode, String errMsg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
