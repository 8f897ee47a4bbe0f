package com.ak.torch.core.loader.view.splash;

/**
 * UI线程: 开屏结束, 通知关闭
 */
final class SplashDismissTask implements Runnable {

    private SplashActivityCallbacks callbacks;

    SplashDismissTask(SplashActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.listener.onAdClose();
    }
}
