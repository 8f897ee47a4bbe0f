package com.ak.torch.videoplayer.nativeplayer;

import android.graphics.drawable.Drawable;

/**
 * UI线程: 隐藏封面, 露出画面
 */
final class HideBackgroundTask implements Runnable {

    private Drawable background;

    HideBackgroundTask(Drawable background) {
        this.background = background;
    }

    @Override
    public final void run() {
        background.setAlpha(0);
    }
}
