/*
 * Pool task behind PlayerImp.setSurface that attaches the given surface to the MediaPlayer, or
 * detaches it when the surface is null.
 */
package com.ak.torch.videoplayer.player;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.PoolTask;

final class SurfaceTask extends PoolTask {

    private PlayerImp player = null;
    private Surface surface = null;

    SurfaceTask(PlayerImp player, String taskName, Surface surface) {
        super(taskName, 99);
        this.player = player;
        this.surface = surface;
    }

    /**
     * MediaPlayer.setSurface exists only from API 14, which the annotation records. Unlike the
     * volume tasks, this task does not take the player's lock.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void run() {
        if (!player.released) {
            try {
                player.player.setSurface(surface);
                AkLogUtils.logDebug("PlayerImp set surface");
            } catch (Throwable e) {
                player.handleError(Log.getStackTraceString(e));
            }
        }
    }
}
