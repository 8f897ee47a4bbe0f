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

    protected PlayerView surfaceHolder = null;

    public SurfaceListener(PlayerView surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        PlayerEvents dispatcher = this.surfaceHolder.getDispatcher();
        dispatcher.addSurfaceAvailableListener(this);
        dispatcher.addSurfaceDestroyedListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void attachSurface(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceHolder.getVideoPlayer().setSurface(new Surface(surfaceTexture));
        AkLogUtils.logDebug("onSurfaceTextureAvailable setDisplayer Surface");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        attachSurface(surfaceTexture, width, height);
    }

    @Override
    public final void onSurfaceTextureDestroyed() {
        InternalPlayer videoPlayer = this.surfaceHolder.getVideoPlayer();
        PlayerData dataBinder = this.surfaceHolder.getPlayerData();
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
