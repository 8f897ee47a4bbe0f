/*
 * Posted by BridgeListener.onPlay for a play value of 0; running it invokes the bridge with code
 * 77502 and that value.
 */
package com.ak.torch.videoplayer.manager;

final class BufferingTask implements Runnable {
    private int value;
    private BridgeListener outer;

    BufferingTask(BridgeListener outer, int value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public final void run() {
        outer.bridge.invoke(77502, value);
    }
}
