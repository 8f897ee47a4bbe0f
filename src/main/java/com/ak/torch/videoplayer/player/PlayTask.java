/*
 * Pool task behind PlayerImp.play. It asks startPlayback to start or prepare, then reports play
 * when the player starts at once, or loaded when preparation began. Playback deferred to
 * onPrepared is reported from there.
 */
package com.ak.torch.videoplayer.player;

import com.ak.threadpool.task.PoolTask;

final class PlayTask extends PoolTask {

    private PlayerImp player = null;
    private Object arg = null;

    PlayTask(PlayerImp player, String taskName, Object arg) {
        super(taskName, 99);
        this.player = player;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (!player.released) {
            int newState = player.startPlayback(arg);
            switch (newState) {
                case PlayerImp.STATE_PLAYING:
                    // Resetting the flag lets onCompletion report the end of this new run, even if
                    // an earlier run already reported completion.
                    player.playbackCompleted = false;
                    player.player_event.dispatchPlay(player.seekTo);
                    break;
                // Playback starts later, in onPrepared, which then sends its own prepared and play
                // events.
                case PlayerImp.STATE_PREPARING:
                    player.player_event.dispatchLoaded();
                    break;
            }
        }
    }
}
