package com.ak.torch.plak.banner;

import java.util.concurrent.Callable;

final class ClickTask implements Callable {
    private ClickListener owner;

    ClickTask(ClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        owner.banner.listener.onAdClick();
        return null;
    }
}
