/*
 * Posted by BridgeListener.dispatchPause, including from onPause; running it invokes the bridge
 * with code 77504 and the pause value.
 */
package com.ak.torch.videoplayer.manager;

final class VolumeChangedTask implements Runnable {
    private int value;
    private BridgeListener outer;

    VolumeChangedTask(BridgeListener outer, int value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public final void run() {
        outer.bridge.invoke(77504, value);
    }
}
