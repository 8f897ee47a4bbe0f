package com.ak.torch.base.listener;

/**
 * 激励视频广告的回调
 */
public interface TorchAdRewordLoaderListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int errCode, String errMsg);

    void onAdClick();

    void onVideoStart();

    void onVideoComplete();

    void onAdClose(boolean isComplete);
}
