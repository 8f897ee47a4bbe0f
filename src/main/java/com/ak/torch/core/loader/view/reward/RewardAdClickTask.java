package com.ak.torch.core.loader.view.reward;

final class RewardAdClickTask implements Runnable {
    private RewardAdLoader owner;

    RewardAdClickTask(RewardAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onAdClick();
        }
    }
}
