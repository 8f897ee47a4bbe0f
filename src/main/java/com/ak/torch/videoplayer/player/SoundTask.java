/*
 * Pool task behind PlayerImp.setSound that mutes or unmutes by setting both channels to 0 or 1
 * under the player's lock.
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.PoolTask;

final class SoundTask extends PoolTask {

    private PlayerImp player = null;
    private boolean sound = true;

    SoundTask(PlayerImp player, String taskName, boolean sound) {
        super(taskName, 99);
        this.player = player;
        this.sound = sound;
    }

    @Override
    public final void run() {
        if (!player.released) {
            synchronized (player) {
                // soundOn is stored before setVolume, so isSoundOn reflects the request even if
                // applying it fails and the player is reset.
                player.soundOn = sound;
                float volume = sound ? 1F : 0F;
                try {
                    player.player.setVolume(volume, volume);
                    AkLogUtils.logDebug("PlayerImp set volume");
                } catch (Throwable e) {
                    player.handleError(Log.getStackTraceString(e));
                }
            }
        }
    }
}
