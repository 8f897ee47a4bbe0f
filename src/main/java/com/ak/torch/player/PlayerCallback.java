package com.ak.torch.player;

/**
 * 激励视频页的播放回调 (ViewWrapper 转发)
 */
public interface PlayerCallback {

    void onVideoPrepared(int duration, int total);

    void onVideoStart(int duration);

    void onVideoPause(int duration);

    void onVideoComplete(int duration);

    void onVideoStop(int duration);

    void onVideoProgress(int current, int total);

    void onVideoClose();
}
