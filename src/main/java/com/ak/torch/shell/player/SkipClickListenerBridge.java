package com.ak.torch.shell.player;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 开屏播放器跳过(77508)转给 TorchVideoAdPlayer.OnSkipClickListener
 */
final class SkipClickListenerBridge implements BridgeObject {

    private TorchVideoAdPlayer.OnSkipClickListener listener;

    SkipClickListenerBridge(TorchVideoAdPlayer.OnSkipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(int action, Object... args) {
        if (action == 77508) {
            listener.onSkipClick();
        }
        return null;
    }
}
