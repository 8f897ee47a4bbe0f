package com.ak.torch.core.loader.view.reward;

final class RewardAdCloseTask implements Runnable {
    private RewardAdLoader owner;
    private boolean isComplete;

    RewardAdCloseTask(RewardAdLoader owner, boolean isComplete) {
        this.owner = owner;
        this.isComplete = isComplete;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onAdClose(isComplete);
        }
    }
}
