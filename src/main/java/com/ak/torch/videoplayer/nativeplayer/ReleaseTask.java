package com.ak.torch.videoplayer.nativeplayer;

import com.ak.torch.videoplayer.manager.PlayerView;

/**
 * UI线程: 销毁播放器视图
 */
public final class ReleaseTask implements Runnable {

    private PlayerView player;

    public ReleaseTask(PlayerView player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.release();
    }
}
