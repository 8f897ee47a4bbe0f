package com.ak.torch.videoplayer.manager;

import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;

/**
 * 布局器: 随播放进度与播放开始改变组件布局, 子类覆盖需要的布局动作
 */
public abstract class AbstractLayouter implements InternalPlayerObserver.ProgressListener,
        InternalPlayerObserver.PlayListener {

    protected PlayerHost playerHost = null;

    public AbstractLayouter(PlayerHost playerHost) {
        this.playerHost = playerHost;
        registerListeners();
    }

    protected void registerListeners() {
        InternalPlayerObserver observer = playerHost.getPlayerObserver();
        observer.addProgressListener(this);
        observer.addPlayListener(this);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onPlay(int progress) {
    }

    public void onLoaded() {
    }

    public void onPause() {
    }

    public void onContinue() {
    }

    public void onStop() {
    }

    public void onError() {
    }

    public void onCompletion() {
    }

    public void onSeekComplete(int positionMillis) {
    }

    public void togglePlayback() {
    }

    public void showPlayFrame() {
    }

    public void showPauseFrame() {
    }

    public void showEndCard() {
    }

    public void showReplayCard() {
    }

    public void resetPlayerState() {
    }

    public void destroy() {
    }
}
