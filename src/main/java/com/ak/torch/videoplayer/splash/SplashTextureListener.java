/*
 * Starts splash playback once a SurfaceTexture becomes available. After the base SurfaceListener
 * attaches the surface, this asks the player view for its internal player and calls play only when
 * the player reports state 0.
 */
package com.ak.torch.videoplayer.splash;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.manager.PlayerView;
import com.ak.torch.videoplayer.manager.SurfaceListener;
import com.ak.torch.videoplayer.player.InternalPlayer;

/**
 * SurfaceTexture监听器
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashTextureListener extends SurfaceListener {

    public SplashTextureListener(PlayerView playerView) {
        super(playerView);
    }

    @Override
    public final void attachSurface(SurfaceTexture surfaceTexture, int width, int height) {
        // Base handling of the new surface comes before play is requested.
        super.attachSurface(surfaceTexture, width, height);
        //播放
        InternalPlayer player = playerView.getVideoPlayer();
        // Only state 0 starts playback. Any other state leaves the player untouched, so a later
        // surface attach does not restart a player that is already past that state.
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
        // Base cleanup runs first, then the log line.
        super.destroy();
        AkLogUtils.logDebug("SplashTextureListener has destroyed");
    }
}
