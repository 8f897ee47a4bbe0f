package com.ak.torch.base.control;

/**
 * 激励视频适配器：是否可播、播放
 */
public interface VideoAdBridge {
    void show(PlayerController controller);

    boolean isReady(Object key);
}
