/*
 * Pool task behind PlayerImp.pause. A playing player is paused, its position saved and its
 * progress ticks stopped. If the player is still preparing, the pending auto-start is cancelled
 * instead. The pause event is dispatched outside the lock, only when the state really became
 * paused.
 */
package com.ak.torch.videoplayer.player;

import android.util.Log;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.task.PoolTask;

final class PauseTask extends PoolTask {

    private PlayerImp player = null;

    PauseTask(PlayerImp player, String taskName) {
        super(taskName, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        int newState;
        if (!player.released) {
            newState = -1;
            synchronized (player) {
                switch (player.state) {
                    case PlayerImp.STATE_PLAYING:
                        try {
                            player.player.pause();
                            AkLogUtils.logDebug("PlayerImp paused");
                            // The saved position is what ContinueTask later seeks to, and what the
                            // pause event reports.
                            player.position = player.player.getCurrentPosition();
                            player.cancelProgressTask();
                            player.state = PlayerImp.STATE_PAUSED;
                            newState = player.state;
                            break;
                        } catch (Throwable e) {
                            // The break inside the catch leaves the switch, so the PREPARING case
                            // below is not reached. handleError has reset the state to STATE_IDLE,
                            // which dispatches nothing.
                            player.handleError(Log.getStackTraceString(e));
                            newState = player.state;
                            break;

                        }
                    // Clearing needPlay keeps onPrepared from starting playback on its own once
                    // preparation finishes.
                    case PlayerImp.STATE_PREPARING:
                        player.needPlay = false;
                        break;
                }
            }
            // newState stays -1 for every state other than playing, so pausing an idle, stopped or
            // already paused player reports nothing.
            switch (newState) {
                case PlayerImp.STATE_PAUSED:
                    player.player_event.dispatchPause(player.position);
                    break;
            }
        }
    }
}
