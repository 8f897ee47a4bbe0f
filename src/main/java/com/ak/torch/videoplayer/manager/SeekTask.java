/*
 * Posted for continue events and nonzero play values; running it invokes the listener's bridge
 * with code 77505 and that value.
 */
package com.ak.torch.videoplayer.manager;

final class SeekTask implements Runnable {
    private int value;
    private BridgeListener outer;

    SeekTask(BridgeListener outer, int value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public final void run() {
        outer.bridge.invoke(77505, value);
    }
}
