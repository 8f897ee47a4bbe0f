package com.ak.torch.videoplayer.splash;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.manager.AbstractPlayerView;
import com.ak.torch.videoplayer.manager.SurfaceListener;
import com.ak.torch.videoplayer.player.PlayerCore;

/**
 * SurfaceTexture监听器
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashTextureListener extends SurfaceListener {

    public SplashTextureListener(AbstractPlayerView surfaceHolder) {
        super(surfaceHolder);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        super.onSurfaceTextureAvailable(surfaceTexture, width, height);
        //播放
        PlayerCore player = surfaceHolder.getPlayer();
        switch (player.getState()) {
            case 0:
                player.play(null);
                AkLogUtils.logDevDebug("onSurfaceTextureAvailable SplashPlayer play");
                break;
            default:
                break;
        }
    }

    @Override
    public final void destroy() {
        super.destroy();
        AkLogUtils.logDebug("SplashTextureListener has destroyed");
    }
}
