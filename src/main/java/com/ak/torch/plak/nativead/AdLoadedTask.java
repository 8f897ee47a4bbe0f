package com.ak.torch.plak.nativead;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request2.AdLoaderCallback;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 在主线程展示加载到的第一条横幅
 */
final class AdLoadedTask implements Callable {
    private AdLoadCallback owner;
    private AdLoaderCallback.LoadResult<List<TorchNativeAd>> result;

    AdLoadedTask(AdLoadCallback owner, AdLoaderCallback.LoadResult<List<TorchNativeAd>> result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final Object call() {
        owner.owner.presenter.show(result.data.get(0));
        return null;
    }
}
