package com.ak.torch.core.loader.view.reward;

final class RewardVideoStartTask implements Runnable {
    private RewardAdLoader owner;

    RewardVideoStartTask(RewardAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onVideoStart();
        }
    }
}
