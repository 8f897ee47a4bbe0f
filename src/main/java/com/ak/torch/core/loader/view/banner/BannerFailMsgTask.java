/*
 * Deferred delivery of a load failure reported to BannerAdLoaderView. When run, it forwards the
 * code and message unless destroy has cleared the view's listener.
 */
package com.ak.torch.core.loader.view.banner;

import java.util.concurrent.Callable;

final class BannerFailMsgTask implements Callable {

    private BannerAdLoaderView owner;
    private int errCode;
    private String errMsg;

    BannerFailMsgTask(BannerAdLoaderView owner, int errCode, String errMsg) {
        this.owner = owner;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public final Object call() {
        if (owner.adListener != null) {
            owner.adListener.onAdLoadFailed(errCode, errMsg);
        }
        return null;
    }
}
