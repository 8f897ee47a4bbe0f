package com.ak.torch.videoplayer.player;

import android.view.Surface;

/**
 * 内部播放器: 命令交给 PlayerImp 在线程池中执行.
 * getState: 0 未播放, 1 播放中, 2 暂停, 3 停止/完成, -1 错误
 */
public interface InternalPlayer {

    void destroy();

    void prepare();

    void play(Object arg);

    void pause();

    void resume(Object arg);

    void stop();

    void setSound(boolean sound);

    boolean isSound();

    void setVolume(float volume);

    int getState();

    void setSurface(Surface surface);
}
