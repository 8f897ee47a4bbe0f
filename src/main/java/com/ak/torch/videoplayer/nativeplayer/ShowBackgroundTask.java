package com.ak.torch.videoplayer.nativeplayer;

import android.graphics.drawable.Drawable;

/**
 * UI线程: 显示封面
 */
final class ShowBackgroundTask implements Runnable {

    private Drawable background;

    ShowBackgroundTask(Drawable background) {
        this.background = background;
    }

    @Override
    public final void run() {
        background.setAlpha(255);
    }
}
