/*
 * Native-player surface listener that keeps its base class behaviour. It only adds a debug log on
 * destroy.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.manager.PlayerView;
import com.ak.torch.videoplayer.manager.SurfaceListener;

/**
 * surface监听器
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class NativeTextureListener extends SurfaceListener {

    public NativeTextureListener(final PlayerView playerView) {
        super(playerView);
    }

    /**
     * The log line follows base teardown, so it is written only after super.destroy returns.
     */
    @Override
    public final void destroy() {
        super.destroy();
        AkLogUtils.logDebug("NativeTextureListener has destroyed");
    }
}
