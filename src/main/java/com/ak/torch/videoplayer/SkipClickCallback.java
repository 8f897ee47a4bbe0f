package com.ak.torch.videoplayer;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 开屏播放器跳过时通知应用的跳过监听(77508)
 */
public final class SkipClickCallback {

    private BridgeObject bridge;

    public SkipClickCallback(BridgeObject bridge) {
        this.bridge = bridge;
    }

    public final void close() {
        bridge.invoke(77508);
    }
}
