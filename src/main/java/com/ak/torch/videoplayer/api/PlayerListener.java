package com.ak.torch.videoplayer.api;

/**
 * 播放器监听者, 随播放器销毁
 */
public interface PlayerListener {

    void onDestroy();
}
