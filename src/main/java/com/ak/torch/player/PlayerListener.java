package com.ak.torch.player;

/**
 * VideoPlayerView 的播放状态监听
 */
public interface PlayerListener {

    void onProgressChanged(int progress);

    void onError(int extra);

    void onPrepared();

    void onCompletion(int progress);

    /**
     * @param state 4 播放中, 9 暂停, 5 完成
     */
    void onPlayStateChanged(int state);

    void onInfo(int what, int extra);

    void onRenderStart(int state, int progress);
}
