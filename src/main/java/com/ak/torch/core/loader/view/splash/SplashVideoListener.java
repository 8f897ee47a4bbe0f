package com.ak.torch.core.loader.view.splash;

import com.ak.torch.player.PlayerListener;

/**
 * 开屏视频: 播放事件上报, 进度驱动5秒倒计时, 倒计时结束或播放完毕时结束开屏
 */
final class SplashVideoListener implements PlayerListener {

    private static final int SPLASH_SECONDS = 5;

    private SplashAdPresenter host;
    private boolean finished = false;

    SplashVideoListener(SplashAdPresenter host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(int progress) {
        host.adState = progress;
        host.splashAd.updateVideoProgress(progress);
        int left = SPLASH_SECONDS - progress / 1000;
        if (left > 0) {
            host.countdownView.setCountdown(left);
        } else {
            finish();
        }
    }

    @Override
    public final void onError(int extra) {
        finish();
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onCompletion(int progress) {
        host.adState = progress;
        host.splashAd.onVideoChanged(85, progress);
        finish();
    }

    @Override
    public final void onPlayStateChanged(int state) {
        if (state == 4) {
            host.splashAd.onVideoChanged(host.adState == 0 ? 81 : 83, host.adState);
        } else if (state == 9) {
            host.splashAd.onVideoChanged(82, host.adState);
        }
    }

    @Override
    public final void onInfo(int what, int extra) {
    }

    @Override
    public final void onRenderStart(int state, int progress) {
    }

    private void finish() {
        if (!finished) {
            finished = true;
            host.onFinished();
        }
    }
}
