/*
 * Banner-specific BaseAdLoader. doRequest passes the request, the view's activity, container and
 * animation, and both this loader and the view as callbacks to the dispatcher under code 102015.
 * Results run the base handling first and then post a task that notifies the app.
 */
package com.ak.torch.core.loader.view.banner;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.LoadedAd;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.request2.BaseAdLoader;

final class BannerLoader extends BaseAdLoader<LoadedAd> {
    final BannerAdLoaderView owner;

    BannerLoader(BannerAdLoaderView owner, AdRequest requestInfo) {
        super(requestInfo);
        this.owner = owner;
    }

    @Override
    public final void onAdSuccess(LoadResult<LoadedAd> result) {
        super.onAdSuccess(result);
        // loadedAd is set before the task is submitted because BannerSuccessTask reads its ad id.
        owner.loadedAd = result.data;
        TaskHandle.submit(new BannerSuccessTask(BannerLoader.this));
    }

    @Override
    public final void onRequestFailed(int errCode, String errMsg) {
        super.onRequestFailed(errCode, errMsg);
        // When a backup ad exists, the base call has already delivered it through onAdSuccess,
        // which posted a success task. This failure task is then posted as well.
        TaskHandle.submit(new BannerFailTask(BannerLoader.this, errCode));
    }

    @Override
    protected final void doRequest(AdRequest requestInfo) {
        AdDispatcher.getInstance().invoke(
                102015,
                requestInfo,
                owner.activity,
                owner.container,
                BannerLoader.this,
                owner,
                owner.animation);
    }
}
