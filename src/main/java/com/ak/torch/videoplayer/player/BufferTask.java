/*
 * Pool task behind PlayerImp.prepare: it starts asynchronous preparation without auto-play, and it
 * reports "loaded" only when preparation actually began.
 */
package com.ak.torch.videoplayer.player;

import com.ak.threadpool.task.PoolTask;

final class BufferTask extends PoolTask {

    private PlayerImp player = null;

    BufferTask(PlayerImp player, String taskName) {
        super(taskName, 99);
        this.player = player;
    }

    @Override
    public final void run() {
        if (!player.released) {
            int newState = player.startPrepare(false);
            // Any other result (-1 when the state does not allow preparing, or STATE_IDLE after a
            // failed prepareAsync that already reported an error) dispatches nothing.
            switch (newState) {
                case PlayerImp.STATE_PREPARING:
                    player.player_event.dispatchLoaded();
                    break;
            }
        }
    }
}
