package com.ak.torch.shell.player;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 播放器回调(77501-77506)转给 TorchVideoAdPlayer.Callback
 */
final class CallbackBridge implements BridgeObject {

    private TorchVideoAdPlayer.Callback callback;

    CallbackBridge(TorchVideoAdPlayer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(int action, Object... args) {
        switch (action) {
            case 77501:
                callback.onBufferReady((Integer) args[0]);
                break;
            case 77502:
                callback.onVideoPlayed();
                break;
            case 77503:
                callback.onVideoStopped((Integer) args[0]);
                break;
            case 77504:
                callback.onVideoPaused((Integer) args[0]);
                break;
            case 77505:
                callback.onVideoContinue((Integer) args[0]);
                break;
            case 77506:
                callback.onVideoCompleted();
                break;
            default:
                break;
        }
        return null;
    }
}
