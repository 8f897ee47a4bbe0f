package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.request2.AdLoaderCallback;

import java.util.concurrent.Callable;

final class RewardLoadSuccessTask implements Callable {
    private AdLoaderCallback.LoadResult result;
    private RewardLoadTask task;

    RewardLoadSuccessTask(RewardLoadTask task, AdLoaderCallback.LoadResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final Object call() {
        if (task.adLoader.listener != null) {
            task.adLoader.listener.onAdLoadSuccess();
        }
        return null;
    }
}
