package com.ak.torch.core.loader.splash;

/**
 * UI线程: 开屏加载结果
 */
final class SplashResultTask implements Runnable {
    private SplashAdLoader loader;

    SplashResultTask(SplashAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.splashAd != null) {
            loader.listener.onAdLoadSuccess(loader.splashAd.getKey());
        } else {
            loader.listener.onAdLoadFailed(loader.errCode, loader.getErrorLog());
        }
    }
}
