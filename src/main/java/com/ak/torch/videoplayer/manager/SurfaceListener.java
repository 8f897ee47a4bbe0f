/*
 * Connects the texture surface's lifecycle to the video player. An available texture is wrapped in
 * a new Surface and set on the player, and a destroyed one clears the player's surface unless a
 * screen switch is in progress. FullScreenManager sets the switching-screen flag in PlayerData,
 * and this class consumes it once per switch.
 */
package com.ak.torch.videoplayer.manager;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Surface;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.api.SurfaceHandler;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.player.InternalPlayer;

/**
 * surface listener.
 */
public class SurfaceListener implements SurfaceHandler, PlayerEvents.SurfaceDestroyedListener,
        PlayerEvents.SurfaceAvailableListener {

    protected PlayerView playerView = null;

    public SurfaceListener(PlayerView playerView) {
        this.playerView = playerView;
        PlayerEvents dispatcher = this.playerView.getDispatcher();
        dispatcher.addSurfaceAvailableListener(this);
        dispatcher.addSurfaceDestroyedListener(this);
    }

    /**
     * Not final, so a subclass may override how the surface is attached, and the final available
     * callback always routes through it.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void attachSurface(SurfaceTexture surfaceTexture, int width, int height) {
        this.playerView.getVideoPlayer().setSurface(new Surface(surfaceTexture));
        AkLogUtils.logDebug("onSurfaceTextureAvailable setDisplayer Surface");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        attachSurface(surfaceTexture, width, height);
    }

    @Override
    public final void onSurfaceTextureDestroyed() {
        InternalPlayer videoPlayer = this.playerView.getVideoPlayer();
        PlayerData dataBinder = this.playerView.getPlayerData();
        // The flag is cleared on the first destroy after a switch, so only that one destroy keeps
        // the player's surface and the next one detaches it.
        if (dataBinder.isSwitchingScreen()) {
            dataBinder.setSwitchingScreen(false);
        } else {
            videoPlayer.setSurface(null);
            AkLogUtils.logDebug("onSurfaceTextureDestroyed  setDisplayer null");
        }
    }

    @Override
    public void destroy() {
    }
}
