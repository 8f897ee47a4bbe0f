package com.ak.torch.core.loader.view.splash;

/**
 * UI线程: 开屏被点击, 通知点击
 */
final class SplashClickRunnable implements Runnable {

    private SplashAdView2 host;

    SplashClickRunnable(SplashAdView2 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.loaderListener.onAdClick();
    }
}
