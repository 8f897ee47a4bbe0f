package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.BridgeListener;

/**
 * 播放回调交给应用(setCallback); 出错按停止回调
 */
public final class BridgeHandler extends BridgeListener {

    public BridgeHandler(PlayerHost host, BridgeObject bridge) {
        super(host, bridge);
    }

    @Override
    public final void onError(int position) {
        dispatchStop(position);
    }
}
