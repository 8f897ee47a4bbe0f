/*
 * Pool task that sends the SplashLoader's AdRequest through HttpAdLoader, leaving delivery or
 * offline fallback to a SplashLoadCallback on that loader.
 */
package com.ak.torch.plak.nativead;

import com.ak.threadpool.task.PoolTask;
import com.ak.torch.core.request.HttpAdLoader;
import com.ak.torch.plak.request.RemoteAdRequest;

/**
 * 在线开屏请求任务
 */
final class OnlineSplashTask extends PoolTask {

    private SplashLoader loader;

    OnlineSplashTask(SplashLoader loader, String name) {
        super(name, 1);
        this.loader = loader;
    }

    @Override
    public final void run() {
        new HttpAdLoader(new RemoteAdRequest(this.loader.request), new SplashLoadCallback(this.loader)).load();
    }
}
