package com.ak.torch.plcsjsdk;

import java.util.concurrent.Callable;

final class CSJInitTask implements Callable {
    private String appId;

    CSJInitTask(String appId) {
        this.appId = appId;
    }

    @Override
    public final Object call() {
        CSJConfig.configureManager(CSJConfig.getAdManager(), appId);
        CSJConfig.initialized = true;
        return null;
    }
}
