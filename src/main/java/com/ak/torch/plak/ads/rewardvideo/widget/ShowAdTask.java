/*
 * Notifies the ad listener, if any, that the ad is shown, passing the host's root layout; onCreate
 * submits it last, after that layout is built.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import com.ak.threadpool.core.NamedTask;

final class ShowAdTask extends NamedTask {
    private SplashActivity host;

    ShowAdTask(SplashActivity host, String name) {
        super(name, 99);
        this.host = host;
    }

    @Override
    public final Object call() {
        if (host.hasAdListener()) {
            host.adListener.onAdShow(host.rootLayout);
        }
        return null;
    }
}
