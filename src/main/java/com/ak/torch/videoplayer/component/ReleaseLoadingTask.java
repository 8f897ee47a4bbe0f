package com.ak.torch.videoplayer.component;

/**
 * UI线程: 停止加载动画
 */
final class ReleaseLoadingTask implements Runnable {

    private LoadingLayout loading;

    ReleaseLoadingTask(LoadingLayout loading) {
        this.loading = loading;
    }

    @Override
    public final void run() {
        loading.stopAnimation();
    }
}
