package com.ak.torch.shell.player;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 播放器广告点击(77507)转给 TorchVideoAdPlayer.OnAdClickListener
 */
final class AdClickListenerBridge implements BridgeObject {

    private TorchVideoAdPlayer.OnAdClickListener listener;

    AdClickListenerBridge(TorchVideoAdPlayer.OnAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(int action, Object... args) {
        if (action == 77507) {
            listener.onAdClick((String) args[0], (Activity) args[1], (View) args[2], (Point) args[3], (Point) args[4]);
        }
        return null;
    }
}
