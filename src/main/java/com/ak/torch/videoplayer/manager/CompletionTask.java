package com.ak.torch.videoplayer.manager;

final class CompletionTask implements Runnable {
    private BridgeListener outer;

    CompletionTask(BridgeListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.bridge.invoke(77506);
    }
}
