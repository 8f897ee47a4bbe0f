package com.ak.torch.core.loader.view.reward;

final class RewardVideoFinishTask implements Runnable {
    private RewardAdLoader owner;

    RewardVideoFinishTask(RewardAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onVideoComplete();
        }
    }
}
