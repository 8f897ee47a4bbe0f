/*
 * Posted by BridgeListener.dispatchStop, including from onStop; running it invokes the bridge with
 * code 77503 and the stop value.
 */
package com.ak.torch.videoplayer.manager;

final class ProgressTask implements Runnable {
    private int value;
    private BridgeListener outer;

    ProgressTask(BridgeListener outer, int value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public final void run() {
        outer.bridge.invoke(77503, value);
    }
}
