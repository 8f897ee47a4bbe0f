/*
 * Posted by BridgeListener.onPrepared; running it invokes the listener's bridge with code 77501
 * and the prepared duration.
 */
package com.ak.torch.videoplayer.manager;

final class PositionChangedTask implements Runnable {
    private BridgeListener outer;
    private int value;

    PositionChangedTask(BridgeListener outer, int value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public final void run() {
        outer.bridge.invoke(77501, value);
    }
}
