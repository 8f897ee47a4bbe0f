/*
 * Native-player view updater that keeps all of its base class behaviour. It only adds a debug log
 * after the base destroy has run.
 */
package com.ak.torch.videoplayer.nativeplayer;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.PlayerViewUpdater;

/**
 * native播放器视图更新器
 */
public final class NativeDisplayer extends PlayerViewUpdater {

    public NativeDisplayer(final PlayerHost playerHost) {
        super(playerHost);
    }

    @Override
    public final void destroy() {
        super.destroy();
        AkLogUtils.logDebug("NativeDisplayer has destroyed");
    }
}
