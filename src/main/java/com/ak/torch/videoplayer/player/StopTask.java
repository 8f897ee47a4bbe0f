/*
 * Pool task behind PlayerImp.stop. It mirrors PauseTask but calls MediaPlayer.stop, so the player
 * must be prepared again before it can play. A preparing player only has its auto-start cancelled.
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.PoolTask;

final class StopTask extends PoolTask {

    private PlayerImp player = null;

    StopTask(PlayerImp player, String taskName) {
        super(taskName, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        if (!player.released) {
            int newState = -1;
            synchronized (player) {
                switch (player.state) {
                    case PlayerImp.STATE_PAUSED:
                    case PlayerImp.STATE_PLAYING:
                        try {
                            // Paused players are stopped as well, and the position read after stop
                            // is the one reported and saved.
                            player.player.stop();
                            AkLogUtils.logDebug("PlayerImp stopped");
                            player.position = player.player.getCurrentPosition();
                            player.cancelProgressTask();
                            player.state = PlayerImp.STATE_STOPPED;
                            newState = player.state;
                            break;
                        } catch (Throwable e) {
                            player.handleError(Log.getStackTraceString(e));
                            newState = player.state;
                            break;

                        }
                    // The catch above breaks out of the switch, so this case runs only when the
                    // state was PREPARING.
                    case PlayerImp.STATE_PREPARING:
                        player.needPlay = false;
                        break;
                }
            }
            switch (newState) {
                case PlayerImp.STATE_STOPPED:
                    player.player_event.dispatchStop(player.position);
                    break;
            }
        }
    }
}
