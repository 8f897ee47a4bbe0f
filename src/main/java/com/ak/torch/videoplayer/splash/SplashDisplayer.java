/*
 * A splash version of PlayerViewUpdater that adds nothing except a debug log after the base
 * destroy.
 */
package com.ak.torch.videoplayer.splash;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.PlayerViewUpdater;

/**
 * view显示器
 */
public final class SplashDisplayer extends PlayerViewUpdater {

    public SplashDisplayer(PlayerHost playerHost) {
        super(playerHost);
    }

    @Override
    public final void destroy() {
        // Base cleanup finishes before the log line is written.
        super.destroy();
        AkLogUtils.logDebug("SplashDisplayer has destroyed");
    }
}
