/*
 * Request task behind RewardAdLoader.loadAds(). It invokes the dispatcher with the loader itself
 * as view listener and with the autoplay flag, queues each loaded holder, and posts the success or
 * failure notification through TaskHandle.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.core.ad.RewardAdHolder;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.BaseAdLoader;

final class RewardLoadTask extends BaseAdLoader<RewardAdHolder> {
    final RewardAdLoader adLoader;

    RewardLoadTask(RewardAdLoader adLoader, AdRequest adRequest) {
        super(adRequest);
        this.adLoader = adLoader;
    }

    @Override
    public final void onAdSuccess(AdLoaderCallback.LoadResult<RewardAdHolder> result) {
        super.onAdSuccess(result);
        // The queue is null after destroy(), so a late result is not stored but is still reported.
        if (this.adLoader.ads != null) {
            this.adLoader.ads.add(result.data);
        }
        TaskHandle.submit(new RewardLoadSuccessTask(this, result));
        // The head is selected again so currentAd is set even before isReady() is called.
        this.adLoader.selectCurrentAd();
    }

    @Override
    protected final void doRequest(AdRequest request) {
        AdDispatcher.getInstance().invoke(102017, request, this.adLoader.activity, this, this.adLoader, this.adLoader.autoPlay);
    }

    @Override
    public final void onRequestFailed(int errCode, String errDes) {
        super.onRequestFailed(errCode, errDes);
        TaskHandle.submit(new RewardLoadFailedTask(this, errCode));
    }
}
