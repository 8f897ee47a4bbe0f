/*
 * Pool task behind PlayerImp.resume: it restarts a paused player from its saved position and
 * reports "continue" only if playback really started.
 */
package com.ak.torch.videoplayer.player;

import com.ak.threadpool.task.PoolTask;

final class ContinueTask extends PoolTask {

    private PlayerImp player = null;
    private Object arg = null;

    ContinueTask(PlayerImp player, String taskName, Object arg) {
        super(taskName, 99);
        this.player = player;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (!player.released) {
            int newState = -1;
            synchronized (player) {
                switch (player.state) {
                    case PlayerImp.STATE_PAUSED:
                        // A Boolean arg queues a sound on/off change through a SoundTask before
                        // restarting; any other value leaves the sound as it is.
                        if (arg != null && arg instanceof Boolean) {
                            player.setSound((Boolean) arg);
                        }
                        player.startProgressTimer(player.position);
                        newState = player.state;
                        break;
                }
            }
            // State is read inside the lock, but the event is dispatched after the lock is
            // released. If seekAndStart failed, handleError has already set STATE_IDLE, so nothing
            // is dispatched.
            switch (newState) {
                case PlayerImp.STATE_PLAYING:
                    player.player_event.dispatchContinue(player.position);
                    break;
            }
        }
    }
}
