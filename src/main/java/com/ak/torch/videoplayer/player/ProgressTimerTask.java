/*
 * Timer task started by PlayerImp during playback that reads the MediaPlayer position and reports
 * it only when it changed since the last tick.
 */
package com.ak.torch.videoplayer.player;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

    private PlayerImp player = null;

    ProgressTimerTask(PlayerImp player) {
        this.player = player;
    }

    @Override
    public final void run() {
        int tempPos = 0;
        try {
            tempPos = player.player.getCurrentPosition();
        } catch (Throwable e) {
            // 读不到当前位置(播放器状态不对或正在释放)时不派发进度
            return;
        }
        // Unchanged positions are not reported: ticks reading 1000 then 1000 send a single
        // progress event. The tick also updates position so pause, error and destroy events use
        // the latest value.
        if (player.progressPos != tempPos) {
            player.player_event.dispatchProgress(tempPos);
            player.progressPos = tempPos;
            player.position = tempPos;
        }
    }
}
