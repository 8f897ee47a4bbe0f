package com.ak.torch.core.loader.view.splash;

/**
 * UI线程: 开屏被点击, 通知点击
 */
final class SplashClickRunnable implements Runnable {

    private SplashAdPresenter host;

    SplashClickRunnable(SplashAdPresenter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.loaderListener.onAdClick();
    }
}
