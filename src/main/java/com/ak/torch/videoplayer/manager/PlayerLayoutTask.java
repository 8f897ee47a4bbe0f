package com.ak.torch.videoplayer.manager;

import android.view.View;

/**
 * UI线程: 按已修改的布局参数重新布局
 */
final class PlayerLayoutTask implements Runnable {

    private View view;

    PlayerLayoutTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestLayout();
    }
}
