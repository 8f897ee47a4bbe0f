/*
 * Pool task behind PlayerImp.setVolume that sets both channels to the given level under the
 * player's lock without touching soundOn, so a later sound toggle overwrites the level with 0 or
 * 1.
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.PoolTask;

final class VolumeTask extends PoolTask {

    private PlayerImp player = null;
    private float volume = 0;

    VolumeTask(PlayerImp player, String taskName, float volume) {
        super(taskName, 99);
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final void run() {
        if (!player.released) {
            synchronized (player) {
                try {
                    // MediaPlayer takes levels from 0 to 1; a failure resets the player through
                    // handleError.
                    player.player.setVolume(volume, volume);
                    AkLogUtils.logDebug("PlayerImp set volume");
                } catch (Throwable e) {
                    player.handleError(Log.getStackTraceString(e));
                }
            }
        }
    }
}
